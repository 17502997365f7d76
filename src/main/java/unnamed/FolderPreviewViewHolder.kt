/*
 * Holds one folder-preview row. bind sets the app name from the item's title and flushes pending
 * data bindings at once, while release only writes a log line.
 */
package unnamed

import android.view.ViewGroup

import com.hihonor.servicecore.utils.Logger

class FolderPreviewViewHolder(binding: FolderPreviewItemBinding, position: Int, root: ViewGroup) :
    BaseBindingViewHolder<FolderPreviewItemBinding>(binding, position, root) {
    companion object {}

    override fun release() {
        Logger.d("FolderPreviewViewHolder recycled")
    }

    override fun bind(position: Int, data: SuggestFolderItem) {
        Logger.d(
            "MODULE_HOME_TAG",
            "FolderPreviewViewHolder onBindViewHolder position=$position viewType=$itemViewType"
        )
        binding.appName.setText(data.title)
        // This applies the new text immediately instead of waiting for the next scheduled binding
        // pass.
        binding.executePendingBindings()
    }

}
