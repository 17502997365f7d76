/*
 * DiffUtil callback that treats two items as the same, and as unchanged, only when equals holds.
 */
package unnamed

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

class ItemEqualityCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
