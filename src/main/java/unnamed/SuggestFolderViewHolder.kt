/*
 * Binds a suggested-folder item into a data-binding layout with two folder containers, wiring a
 * shared FolderViewModel and an expose helper once at construction. A full bind hands the suggest
 * container an ItemExposeInfo built from the item's title, folder id and app list, while partial
 * binds route list payloads to the same container as resource updates. On recycle the holder swaps
 * in a fresh decoration and refreshes the full container; release tells both containers to
 * recycle.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger

class SuggestFolderViewHolder(
    binding: FolderContentBinding,
    type: Int,
    root: ViewGroup,
    exposeHelper: RecycleViewExposeHelper
) : BaseBindingViewHolder<FolderContentBinding>(binding, type, root, exposeHelper) {

    companion object {
    }

    /**
     * Appending the hash code keeps log lines from separate holder instances apart.
     */
    private val tag: String = "SuggestFolderViewHolder_${this.hashCode()}"
    /**
     * Resolved on first use from the application provider, so every access within this holder
     * returns the same view model.
     */
    private val presenter: FolderViewModel by lazy {
        AppGlobals.getApplicationProvider().get(FolderViewModel::class.java)
    }
    /**
     * Kept so the next onRecycled call can remove the decoration it added before adding a new one.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Runs once per holder, before any bind, so every later bind sees the view model and expose
     * helper already set.
     */
    init {
        binding.folderModel = presenter
        binding.suggestFolderContainer.exposeHelper = exposeHelper
    }

    override fun bind(position: Int, data: SuggestFolderItem) {
        Logger.i(
            tag,
            "onBindViewHolder position=" + position + ";size=" + data.appList.size + ", content=%s",
            buildGroupKey(data)
        );
        binding.fullFolderContainer.onAttach()
        with(ContentDescriptionHelper) {
            setContentDescriptionSafely(itemView, data.title)
            // The app list is copied with toMutableList, so the container receives its own list
            // rather than the item's.
            val exposeInfo =
                ItemExposeInfo(
                    "bindSuggestFolderHolder",
                    data.title,
                    data.folderId,
                    data.appList.toMutableList(),
                    this@SuggestFolderViewHolder
                )
            // Configuration is applied before the folder content is updated from the same info.
            binding.suggestFolderContainer.initViewConfig(exposeInfo)
            binding.suggestFolderContainer.updateFolder(exposeInfo)
            setContentDescriptionSafely(itemView, data.title)
        }

        // Forces pending data-binding changes to apply now rather than on the next frame.
        binding.executePendingBindings();
    }

    override fun onRecycled() {
        Logger.d("MODULE_HOME_TAG", "$tag configurationChanged");
        // Removing the previously stored decoration first stops decorations from piling up across
        // repeated calls.
        binding.suggestFolderContainer?.let { container ->
            itemDecoration?.let { container.removeItemDecoration(it) }
            val suggestDecoration = FolderSuggestDecoration(presenter);
            container.addItemDecoration(suggestDecoration);
            itemDecoration = suggestDecoration;
        }
        binding.fullFolderContainer?.onConfigurationUpdated()
    }

    override fun release() {
        Logger.i("$tag recycled");
        binding.suggestFolderContainer.recycle()
        binding.fullFolderContainer.onRecycled()
    }

    override fun bindPayloads(position: Int, payloads: List<Any>) {
        Logger.d("MODULE_HOME_TAG", "$tag updateFolderHolder position=" + position + ";size=" + payloads.size);
        // Payloads are grouped by the intent action of a list payload's first element; non-list
        // payloads and unresolved actions share the null key. groupBy keeps first-seen order, and
        // only the first payload in each group is applied, so two lists with the same action yield
        // one update.
        payloads
            .groupBy { payload ->
                if (payload is List<*>) {
                    return@groupBy payload.getOrNull(0)?.let { (it as? AppResource2)?.getIntentAction() }
                }
                return@groupBy null
            }
            .values.toList().forEachIndexed { index, updates ->
                (updates.firstOrNull() as? List<*>)?.let { update ->
                    val appResourceData = update.getOrNull(0)
                    val from = update.getOrNull(1)
                    // A usable payload is a list whose first element is an AppResource and whose
                    // second is the source string; anything else is only logged.
                    if (appResourceData is AppResource && from is String) {
                        Logger.d(
                            tag,
                            "updateFolderHolder index=" + index + " appResource=%s, from=" + from,
                            appResourceData
                        )
                        binding.suggestFolderContainer.updateFolder(ResourceUpdatePayload(from, appResourceData))
                    } else {
                        Logger.i(tag + " updateFolderHolder index=" + index + " type error");
                    }
                }
            }
    }

}
