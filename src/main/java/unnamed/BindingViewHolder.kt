package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The internal constructor keeps creation inside this module, and the item view is the binding's
 * root.
 */
class BindingViewHolder internal constructor(val binding: ListItemBinding) :
    RecyclerView.ViewHolder(binding.root)
