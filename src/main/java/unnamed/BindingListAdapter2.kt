/*
 * Shows a list of items in a RecyclerView and inflates a data-bound layout for each one. Each
 * item's viewLayout serves as the view type, and onCreateViewHolder inflates that same value as a
 * layout resource. On bind, the item gets its position and the list size, then its data and the
 * optional view model are bound. When no diff callback is given, a fallback callback treats every
 * old and new item as different, so each submitted list redraws every row.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

@Suppress("unused")
open class BindingListAdapter2<VIEW_MODEL, DATA : AdapterPositionHolder, BINDING : ViewDataBinding>(
    diffCallback: DiffUtil.ItemCallback<DATA>?,
    val viewModel: VIEW_MODEL? = null
) : ListAdapter<DATA, BindingViewHolder<VIEW_MODEL, BINDING>>(
    diffCallback ?: object : DiffUtil.ItemCallback<DATA>() {
        /**
         * Returning false here makes DiffUtil report every old item as removed and every new one
         * as inserted.
         */
        override fun areItemsTheSame(oldItem: DATA, newItem: DATA): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: DATA, newItem: DATA): Boolean {
            return false
        }
    }
) {

    // An empty list is submitted as null, which clears the adapter instead of diffing against an
    // empty list.
    open fun bindDataList(items: List<DATA>) {
        if (items.isEmpty()) {
            submitList(null)
        } else {
            submitList(items)
        }
    }

    // When the parent's context wraps an Activity, the Activity is used directly, so the wrapper's
    // theme is not used for inflation.
    fun getContext(parent: ViewGroup): Context {
        return if (parent.context is ContextThemeWrapper && (parent.context as ContextThemeWrapper).baseContext is Activity) {
            (parent.context as ContextThemeWrapper).baseContext
        } else {
            parent.context
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewLayout
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<VIEW_MODEL, BINDING> {
        // viewType comes from getItemViewType, so it must be a valid data-binding layout id.
        val inflate = DataBindingUtil.inflate<BINDING>(
            LayoutInflater.from(getContext(parent)),
            viewType, parent, false
        )
        return BindingViewHolder<VIEW_MODEL, BINDING>(inflate)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<VIEW_MODEL, BINDING>, position: Int
    ) {
        val data = getItem(position)
        // Position and size are written before bindData, so the binding reads the values for this
        // pass; they are refreshed only when the row is bound again.
        data.setAdapterPosition(position)
        data.setAdapterSize(itemCount)
        holder.bindData(data)
        viewModel?.let { holder.bindViewModel(it) }
    }
}
