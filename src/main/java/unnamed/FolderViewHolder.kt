package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger

/**
 * A folder card of the magic library's home list (written from ViewHolderFactory's calls, as
 * SuggestFolderViewHolder holds the suggest folder): its FolderContainer2 shows the folder's apps
 * and reports their exposure through the list's helper. A tap on one of its apps (the container's
 * click listener) opens the folder: its expanded view, in the page's folder container, takes this
 * card, and CardFolderAnimationHelper opens it.
 */
class FolderViewHolder(
    binding: FolderItemBinding,
    type: Int,
    root: ViewGroup,
    exposeHelper: RecycleViewExposeHelper
) : BaseBindingViewHolder<FolderItemBinding>(binding, type, root, exposeHelper), HomeAdapterCallback {

    private var item: SuggestFolderItem? = null

    init {
        binding.folderContainer.exposeHelper = exposeHelper
        binding.folderContainer.setClickListener(this)
    }

    override fun bind(position: Int, data: SuggestFolderItem) {
        item = data
        Logger.i("FolderViewHolder", "onBindViewHolder position=$position folder=${data.title} size=${data.appList.size}")
        val exposeInfo = ItemExposeInfo("bindFolderHolder", data.title, data.folderId, data.appList.toMutableList(), this)
        binding.folderContainer.initViewConfig(exposeInfo)
        binding.folderContainer.updateFolder(exposeInfo)
        binding.executePendingBindings()
    }

    override fun release() {
        binding.folderContainer.recycle()
    }

    override fun onItemClick(position: Int) = openFolder()

    override fun onClick(position: Int) = openFolder()

    override fun onCardEvent(cardJumpView: AppResourceHost, position: Int, appResource: AppResource2?, jumpType: Int) {}

    override fun configureAt(position: Int, consumer: (CardInfo5.() -> Unit)?) {}

    private fun openFolder() {
        val data = item ?: return
        val container = FolderCallbackHolder.getInstance().folderCallback.get().getContainerView()
        val expanded = DataBindingUtil.inflate<ExpandFolderBinding>(LayoutInflater.from(container.context),
            R.layout.magic_library_folder_expand_home_layout, container, false).expandFolderView
        expanded.bindViews()
        expanded.initViewData(data.title, data.folderId, bindingAdapterPosition, binding.folderContainer, false)
        container.addView(expanded)
        CardFolderAnimationHelper.openFolder(binding.folderContainer)
    }
}
