/*
 * RecyclerView holder that wraps the binding's root view; the binding itself is not stored.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder3(binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
