package unnamed

import android.view.ViewGroup
import com.hihonor.servicecore.utils.Logger

/**
 * A folder card of the magic library's home list (written from ViewHolderFactory's calls, as
 * SuggestFolderViewHolder holds the suggest folder): its FolderContainer2 shows the folder's apps
 * and reports their exposure through the list's helper.
 */
class FolderViewHolder(
    binding: FolderItemBinding,
    type: Int,
    root: ViewGroup,
    exposeHelper: RecycleViewExposeHelper
) : BaseBindingViewHolder<FolderItemBinding>(binding, type, root, exposeHelper) {

    init {
        binding.folderContainer.exposeHelper = exposeHelper
    }

    override fun bind(position: Int, data: SuggestFolderItem) {
        Logger.i("FolderViewHolder", "onBindViewHolder position=$position folder=${data.title} size=${data.appList.size}")
        val exposeInfo = ItemExposeInfo("bindFolderHolder", data.title, data.folderId, data.appList.toMutableList(), this)
        binding.folderContainer.initViewConfig(exposeInfo)
        binding.folderContainer.updateFolder(exposeInfo)
        binding.executePendingBindings()
    }

    override fun release() {
        binding.folderContainer.recycle()
    }
}
