package unnamed

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * The internal constructor keeps creation inside this module, and the item view is the binding's
 * root.
 */
open class BindingViewHolder<VIEW_MODEL, BINDING : ViewDataBinding> internal constructor(open val binding: BINDING) :
    RecyclerView.ViewHolder(binding.root) {

    /** The item this row shows: the layouts' itemModel variable. */
    fun bindData(data: Any?) {
        binding.setVariable(BindingVariableIds.itemModel, data)
        binding.executePendingBindings()
    }

    /** The screen's view model: the layouts' viewModel variable. */
    fun bindViewModel(viewModel: VIEW_MODEL) {
        binding.setVariable(BindingVariableIds.viewModel, viewModel)
        binding.executePendingBindings()
    }
}
