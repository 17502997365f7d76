/*
 * Binds a list of M to RecyclerView rows through DataBinding, inflating each row from a layout id
 * equal to its view type. onCreateViewHolder inflates the binding and wires focus, click and
 * long-click on the row view to the optional listener fields. onBindViewHolder recovers that
 * binding from the row, maps the adapter position through offset to a list element with getItem,
 * and hands both to bindItem. Listeners read the holder position when the event fires, so
 * rebinding a row does not require wiring them again.
 */
package unnamed

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 基于DataBinding的通用RecyclerView.Adapter.
 *
 *  ## 已经默认完成的功能:
 * * 持有LifecycleOwner
 * * 持有GridLayoutManager
 * * offset偏移量支持, 当把index 0 的数据放在指定index位置时, 可调整此参数以便getItem(pos:Int)可取到数据
 * * 内置mutableList, 默认无数据
 * * 焦点变化监听支持 [OnItemFocusChangeListener]
 * * item点击监听支持 [OnItemClickListener]
 * * item长按监听支持 [OnItemLongClickListener]
 *
 * ## 需要重写的方法:
 * * [bindItem]将binding绑定到ViewHolder时触发
 * * [onItemRangeChanged]
 * * [getViewType]
 */
abstract class BindingAdapter2<M, B : ViewDataBinding> @JvmOverloads constructor(
    protected var context: Context? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener<M> {
        fun onItemClick(item: M, position: Int)
    }

    interface OnItemLongClickListener<M> {
        fun onItemLongClick(item: M, position: Int)
    }

    interface OnItemFocusChangeListener {
        fun onItemFocusChange(view: View, hasFocus: Boolean, postion: Int)
    }

    /**
     * Subtracted from each adapter position in getItem: with offset 2, position 5 reads items[3],
     * and positions 0 and 1 throw.
     */
    var offset = 0

    open val isRefreshEnabled: Boolean
        get() = false

    open val isLoadMoreEnabled: Boolean
        get() = false

    open val itemTouchHelper: ItemTouchHelper?
        get() = null

    open val itemAnimator: RecyclerView.ItemAnimator?
        get() = null

    var extraCount = 0

    /**
     * Backing list owned by the adapter; setData copies elements into it rather than keeping the
     * caller's list, and getItemCount reports its size.
     */
    @JvmField
    protected val items: MutableList<M> = ArrayList(0)

    lateinit var layoutManager: GridLayoutManager

    var lastPosition = -1

    open var lifecycleOwner: LifecycleOwner? = null
    var mOnItemFocusChangeListener: OnItemFocusChangeListener? = null
    var mOnItemClickListener: OnItemClickListener<M>? = null
    var mOnItemLongClickListener: OnItemLongClickListener<M>? = null

    /**
     * 替换当前数据, 传入null时清空
     *
     * @param items
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun setData(items: List<M>?) {
        // A non-null list replaces the contents; null only clears them.
        items?.run {
            // Qualified because the parameter named items shadows the field.
            this@BindingAdapter2.items.clear()
            this@BindingAdapter2.items.addAll(this)
        } ?: run {
            // Here this is the adapter, since a plain run keeps the enclosing receiver.
            this.items.clear()
        }
    }

    /**
     * Returns the backing list itself, not a copy, so it reflects later setData calls.
     */
    open fun getData(): List<M> = items

    /**
     * Valid positions run from offset to offset plus size minus one; with offset 1 and three
     * items, position 4 gives index 3 and throws IllegalStateException.
     */
    fun getItem(position: Int): M {
        val index = position - offset
        if (index < 0 || index >= items.size) {
            throw IllegalStateException("index out of stack: required position:$index, current list size:${items.size}")
        }

        return items[index]
    }

    open fun onAttachedToList() {}

    open fun onDetachedFromList() {}

    abstract fun bindItem(itemBinding: B, item: M, holder: RecyclerView.ViewHolder)

    /**
     * The view type is used directly as the layout resource id, so any viewType reaching
     * onCreateViewHolder must be one.
     */
    @LayoutRes
    fun getLayoutResId(viewType: Int): Int = viewType

    override fun getItemCount(): Int = items.size

    /**
     * Recovers the binding attached in onCreateViewHolder; a row view with no binding is left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView) as? B)?.run {
            bindItem(this, getItem(position), holder)
            // Evaluates pending binding expressions now instead of on the next frame.
            executePendingBindings()
        }
    }

    abstract fun onItemRangeChanged(start: Int, count: Int)

    abstract fun getViewType(position: Int): Int

    open fun onScrolled(recyclerView: RecyclerView, direction: Int) {}

    open fun onScrolledXY(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    override fun toString(): String {
        return this.javaClass.simpleName + "(offset=" + offset + ", itemCount:" + itemCount + ")"
    }

    /**
     * Unlike the click handlers, passes bindingAdapterPosition on without a NO_POSITION check.
     */
    private fun onItemFocusChanged(holder: BindingViewHolder, view: View?, hasFocus: Boolean) {
        mOnItemFocusChangeListener?.apply {
            onItemFocusChange(holder.itemView, hasFocus, holder.bindingAdapterPosition)
        }
    }

    private fun onItemClicked(holder: BindingViewHolder, view: View) {
        mOnItemClickListener?.apply {
            // The listener gets the raw adapter position, while getItem subtracts offset from it.
            val position = holder.bindingAdapterPosition
            // bindingAdapterPosition is -1 while the holder is being removed; such taps are ignored.
            if (position != RecyclerView.NO_POSITION) onItemClick(getItem(position), position)
        }
    }

    /**
     * Returns true, consuming the long press, whenever a listener is set, even when the position
     * is NO_POSITION; false lets default handling continue.
     */
    private fun onItemLongClicked(holder: BindingViewHolder, view: View): Boolean =
        mOnItemLongClickListener?.run {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemLongClick(getItem(position), position)
            true
        } ?: false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first parent's context fills a missing constructor context and is kept afterwards.
        if (context == null) context = parent.context
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = DataBindingUtil.inflate<B>(
            LayoutInflater.from(parent.context), getLayoutResId(viewType), parent, false
        )
        val holder = BindingViewHolder(binding.root).apply {
            itemView.setOnFocusChangeListener { view, hasFocus ->
                onItemFocusChanged(this, view, hasFocus)
            }
            itemView.setOnClickListener { onItemClicked(this, it) }
            itemView.setOnLongClickListener { onItemLongClicked(this, it) }
        }
        return holder
    }

    class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val animatorSet: AnimatorSet

        init {
            animatorSet = AnimatorSet()
        }
    }
}
