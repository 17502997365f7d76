/*
 * RecyclerView holder that keeps a CardBinding and uses its root view as the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(
    val binding: CardBinding
) : RecyclerView.ViewHolder(binding.root)
