/*
 * Supplies a generic RecyclerView list adapter that inflates each row through data binding and
 * hands binding, item and holder to the subclass's bind method. Subclasses give a layout per view
 * type and the binding logic, and DiffUtil compares list updates through the supplied item
 * callback. onCreateViewHolder attaches the touch, focus, click, long-click and child-view click
 * listeners once per holder. Those listeners read the holder's position only when they fire, so
 * rows that have moved report where they are now. Child listeners must be added with
 * addChildClickListener before holders are created, because only then are they wired to the views.
 */
package unnamed

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * DataBinding adapter
 */
@NBSInstrumented
abstract class BindingListAdapter<M, B : ViewDataBinding> constructor(
    context: Context? = null,
    diffCallback: DiffUtil.ItemCallback<M>
) : ListAdapter<M, RecyclerView.ViewHolder>(
    diffCallback
) {

    /**
     * Filled in from the parent view on the first onCreateViewHolder if the constructor got null.
     */
    protected  var  context: Context? = context
    //Click listener
    var mOnItemClickListener: OnItemClickListener<M>? = null

    //Long-click Listener
    var mOnItemLongClickListener: OnItemLongClickListener<M>? = null
    //Focus change listener
    private var focusChangeListener: OnItemFocusChangeListener? = null
    //Touch Listener
    var mOnTouchListener: View.OnTouchListener? = null
        /**
         * Maps a view id inside the row to its click listener and stays null until the first
         * addChildClickListener call.
         */
        private var childClickListeners: SparseArray<OnChildClickListener<M>>? =
        null

    /**
     * Get Item's Layout
     * @param viewType view type
     * @return Layout
     */
    @LayoutRes
    protected abstract fun getItemLayout(viewType: Int): Int

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Tags the holder for the instrumentation library before binding.
        NBSActionInstrumentation.setRowTagForList(holder,position)
        @Suppress("UNCHECKED_CAST")
        (DataBindingUtil.getBinding(holder.itemView) as? B)?.run {
            // getItem would throw for a position outside the current list, so such a call binds
            // nothing but still flushes pending bindings.
            if (position >= 0 && position < itemCount) {
                bind(this, getItem(position), holder)
            }
            // Runs the binding now instead of on the next frame, so the row already shows the new
            // item when RecyclerView measures and draws it.
            executePendingBindings()
        }
    }

    protected abstract fun bind(binding: B, item: M, holder: RecyclerView.ViewHolder)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Runs only until a context is known, so a context given to the constructor is kept.
        if (context == null) {
            context = parent.context
        }
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        return DataBindingUtil.inflate<B>(
            LayoutInflater.from(parent.context),
            getItemLayout(viewType),
            parent,
            false
        ).run {
            BindingViewHolder(root).apply {
                mOnTouchListener?.let { itemView.setOnTouchListener(it) }
                // The focus callback uses the position at the moment focus changes and does
                // nothing while no focus listener is set.
                itemView.setOnFocusChangeListener { _, hasFocus ->
                    focusChangeListener?.onFocusChange(itemView, hasFocus, bindingAdapterPosition)
                }
                itemView.setOnClickListener { view ->
                    NBSActionInstrumentation.onClickEventEnter(view)
                    mOnItemClickListener?.let {
                        // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) for a holder
                        // that was removed or not yet laid out, so the range check stops getItem
                        // from being called with it.
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < this@BindingListAdapter.itemCount) {
                            it.onItemClick(
                                this@BindingListAdapter.getItem(bindingAdapterPosition),
                                bindingAdapterPosition
                            )
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit()
                }
                // Returns true, consuming the long press, only when a listener is set, even if the
                // position check then skips the call; otherwise false lets the press go on as
                // usual.
                itemView.setOnLongClickListener {
                    if (mOnItemLongClickListener != null) {
                        if (bindingAdapterPosition >= 0 && bindingAdapterPosition < this@BindingListAdapter.itemCount) {
                            mOnItemLongClickListener?.onItemLongClick(
                                itemView,
                                this@BindingListAdapter.getItem(bindingAdapterPosition),
                                bindingAdapterPosition
                            )
                        }
                        true
                    } else {
                        false
                    }
                }
                // The id-to-view lookup runs once per holder, so listeners added after a holder
                // exists never reach that holder's views.
                childClickListeners?.run {
                    for (index in 0 until this.size()) {
                        val key: Int = this.keyAt(index)
                        // An id missing from this layout gives null and is skipped.
                        val targetView = itemView.findViewById<View>(key)
                        targetView?.setOnClickListener { view ->
                            NBSActionInstrumentation.onClickEventEnter(view)
                            if (bindingAdapterPosition >= 0 && bindingAdapterPosition < this@BindingListAdapter.itemCount) {
                                // The listener is fetched by the clicked view's id at click time,
                                // so a later put for the same id replaces the one used.
                                val listener = get(view.id)
                                listener?.onChildClick(
                                    this@BindingListAdapter.getItem(
                                        bindingAdapterPosition
                                    ), view, bindingAdapterPosition
                                )
                            }
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter so calls can be chained; adding twice with one id keeps only the second
     * listener.
     */
    fun addChildClickListener(
        @IdRes id: Int,
        listener: OnChildClickListener<M>
    ): BindingListAdapter<M, B> {
        if (childClickListeners == null) {
            childClickListeners = SparseArray(2)
        }
        childClickListeners?.put(id, listener)
        return this
    }

    class BindingViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener<in M> {
        fun onItemClick(item: M, position: Int)
    }

    interface OnItemLongClickListener<in M> {
        fun onItemLongClick(view: View, item: M, position: Int)
    }

    interface OnItemFocusChangeListener {
        fun onFocusChange(view: View, hasFocus: Boolean, position: Int)
    }

    interface OnChildClickListener<in M> {
        fun onChildClick(item: M, view: View, position: Int)
    }
}
