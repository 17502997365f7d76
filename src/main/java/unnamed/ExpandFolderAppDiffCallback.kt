/*
 * Compares two snapshots of an app list for DiffUtil and logs the result of each identity and
 * content check.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.servicecore.utils.Logger

/**
 * Items match by intent (the launch action) alone. getOrNull makes an out-of-range position read as
 * null, so two missing positions count as the same item.
 */
class ExpandFolderAppDiffCallback constructor(
    private val oldList: List<AppResource2>,
    private val newList: List<AppResource2>
):  DiffUtil.Callback(){
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList.getOrNull(oldItemPosition)?.getIntentAction() == newList.getOrNull(newItemPosition)?.getIntentAction())
            .also { Logger.d("MODULE_HOME_TAG", "ExpandFolderAppDiffCallback areItemsTheSame $it") }
    }

    /**
     * Content equality uses AppResource2 equals. So an item with the same intent action but other
     * differing fields is reported as changed, and its old and new values are logged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList.getOrNull(oldItemPosition) == newList.getOrNull(newItemPosition)).also {
            if (!it) {
                Logger.d("MODULE_HOME_TAG", "ExpandFolderAppDiffCallback areContentsTheSame is false old:${oldList.getOrNull(oldItemPosition)}" +
                        "  new:${newList.getOrNull(newItemPosition)}")
            }
            Logger.d("MODULE_HOME_TAG", "ExpandFolderAppDiffCallback areContentsTheSame $it")
        }
    }
}
