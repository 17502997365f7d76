package unnamed

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over one item layout: each row's binding gets its item as the layout variable
 * [variableId], then [onBind] runs for what the variable does not cover.
 */
class ItemBinder<M : Any>(
    @LayoutRes private val layoutId: Int,
    private val variableId: Int
) : BindingListAdapter<M, ViewDataBinding>(null, ItemEqualityCallback()) {

    var onBind: ((ViewDataBinding, M, RecyclerView.ViewHolder) -> Unit)? = null

    override fun getItemLayout(viewType: Int): Int = layoutId

    override fun bind(binding: ViewDataBinding, item: M, holder: RecyclerView.ViewHolder) {
        binding.setVariable(variableId, item)
        onBind?.invoke(binding, item, holder)
    }
}
