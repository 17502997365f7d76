package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.servicecore.utils.Logger

/**
 * Diffs folder app lists: identity by intentAction, contents by wrapper equality.
 */
internal class FolderAppDiffCallback(
    private val oldList: List<AppResourceWrapper>,
    private val newList: List<AppResourceWrapper>
) : DiffUtil.Callback() {
    /**
     * Called by the DiffUtil to decide whether two objects represent the same Item.
     *
     *
     * For example, if your items have unique ids, this method should check their id equality.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return True if the two items represent the same object or false if they are different.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // If either side has no appResource, the items are never treated as the same, even when
        // both are missing. DiffUtil then removes and reinserts such rows instead of updating
        // them.
        if (oldList[oldItemPosition].appResource != null && newList[newItemPosition].appResource != null) {
            // intentAction is the identity key. Two resources whose intentAction is null compare
            // equal and count as the same item.
            val itemsTheSame = oldList[oldItemPosition].appResource?.getIntentAction() == newList[newItemPosition].appResource?.getIntentAction()
            Logger.d(
                "MODULE_HOME_TAG",
                "HiFolderCommendAppDiffCallback areItemsTheSame:${itemsTheSame} old:${oldList[oldItemPosition].appResource?.getIntentAction()} new:${newList[newItemPosition].appResource?.getIntentAction()}"
            )
            return itemsTheSame
        }
        return false
    }

    /**
     * Called by the DiffUtil when it wants to check whether two items have the same data.
     * DiffUtil uses this information to detect if the contents of an item has changed.
     *
     *
     * DiffUtil uses this method to check equality instead of [Object.equals]
     * so that you can change its behavior depending on your UI.
     * For example, if you are using DiffUtil with a
     * [androidx.recyclerview.widget.RecyclerView.Adapter], you should
     * return whether the items' visual representations are the same.
     *
     *
     * This method is called only if [.areItemsTheSame] returns `true` for
     * these items.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list which replaces the
     * oldItem
     * @return True if the contents of the items are the same or false if they are different.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Content equality comes from AppResourceWrapper.equals on the whole wrapper, not just
        // appResource.
        val areContentTheSame = oldList[oldItemPosition] == newList[newItemPosition]
        Logger.d(
            "MODULE_HOME_TAG",
            "HiFolderCommendAppDiffCallback areContentsTheSame old:${oldList[oldItemPosition]} new:${newList[newItemPosition]}"
        )
        Logger.d("MODULE_HOME_TAG", "HiFolderCommendAppDiffCallback areContentsTheSame $areContentTheSame")
        return areContentTheSame
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
