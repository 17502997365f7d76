/*
 * Base view holder that keeps a view binding with its context, position and parent, and leaves
 * binding each item to subclasses.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder5<T : ViewBinding>(
    val context: Context,
    val binding: T,
    val itemPosition: Int,
    val root: ViewGroup
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(position: Int, item: Any)
}
