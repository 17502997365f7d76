package unnamed

import android.view.ViewGroup
import com.hihonor.servicecore.utils.Logger

/**
 * The empty cell that fills the rest of a row of the magic library's home list (written from
 * ViewHolderFactory's calls): it shows its layout and binds no folder data.
 */
class FullFolderViewHolder(
    binding: FullItemBinding,
    type: Int,
    root: ViewGroup
) : BaseBindingViewHolder<FullItemBinding>(binding, type, root) {

    override fun bind(position: Int, data: SuggestFolderItem) {
        Logger.d("FullFolderViewHolder", "onBindViewHolder position=$position")
        binding.executePendingBindings()
    }

    override fun release() {
        Logger.d("FullFolderViewHolder", "recycled")
    }
}
