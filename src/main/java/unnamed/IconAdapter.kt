package unnamed

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The search results' list of one item layout ([layoutId]): each row's binding gets its item as
 * the variable [variableId], then the bind callback (the result helper's exposure data) runs.
 */
open class IconAdapter<T : Any>(
    private val layoutId: Int,
    private val variableId: Int
) : BindingListAdapter<T, ViewDataBinding>(null, SameItemCallback()) {

    private var bindCallback: ((ViewDataBinding, T, RecyclerView.ViewHolder) -> Unit)? = null

    fun setBindCallback(callback: ((ViewDataBinding, T, RecyclerView.ViewHolder) -> Unit)?) {
        bindCallback = callback
    }

    override fun getItemLayout(viewType: Int): Int = layoutId

    override fun bind(binding: ViewDataBinding, item: T, holder: RecyclerView.ViewHolder) {
        binding.setVariable(variableId, item)
        bindCallback?.invoke(binding, item, holder)
    }

    /** Rows are the same item when they are equal. */
    private class SameItemCallback<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
    }
}
