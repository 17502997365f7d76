/*
 * Base RecyclerView view holder that wraps a data-binding object and uses its root as the item
 * view. Subclasses must bind SuggestFolderItem data and handle release, while payload updates and
 * recycling default to doing nothing.
 */
package unnamed

import android.view.ViewGroup

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseBindingViewHolder<T : ViewDataBinding>(
        val binding: T,
        val itemPosition: Int,
        val root: ViewGroup,
        val listener: RecycleViewExposeHelper? = null
) : RecyclerView.ViewHolder(binding.root) {

    var configAreaCodes: List<String> = emptyList()

    open fun updateConfigAreaCodes(configAreaCodeList: List<String>) {
        configAreaCodes = configAreaCodeList
    }

    abstract fun bind(position: Int, data: SuggestFolderItem)

    open fun bindPayloads(position: Int, payloads: List<Any> ) {}

    abstract fun release()

    open fun onRecycled() {
    }
}
