/*
 * An abstract RecyclerView adapter for one floor. It keeps a mutable list of models and maps each
 * adapter position to a list index by subtracting offset. It inflates one data-binding layout per
 * view type and sends focus, click and long-click events from every item view to optional
 * listeners. onCreateViewHolder attaches the listeners once per holder, and onBindViewHolder looks
 * up the binding, passes it to bindItem and then flushes it. setItems only replaces the list, so
 * callers must notify the adapter themselves.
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
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.servicecore.utils.Logger
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import okhttp3.internal.toImmutableList

/**
 * 楼层视图的适配器抽象类。
 *
 * [offset] 为适配器位置与数据下标之间的偏移量。
 *
 * 须实现 [bindItem] 方法，设置数据与视图的绑定
 */
@NBSInstrumented
abstract class FloorAdapter<M, B : ViewDataBinding>(
    @JvmField var context: Context? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 项目焦点变化回调
     * @see [onItemFocusChange]
     */
    interface ItemFocusListener {

        /**
         * The position is the holder's bindingAdapterPosition, passed with no offset or range
         * check, so it is an adapter position, not a list index.
         */
        fun onItemFocusChange(itemView: View, hasFocus: Boolean, position: Int)
    }

    /**
     * 项目点击回调
     * @see [onItemClick]
     */
    interface ItemClickListener<M> {
        /**
         * The item is getItem(position), so with offset 2, position 5 delivers items[3].
         */
        fun onItemClick(item: M, position: Int)
    }

    /**
     * 项目长按回调
     * @see [onItemLongClick]
     */
    interface ItemLongClickListener<M> {
        /**
         * This runs only for positions inside the data range, but the long press still counts as
         * consumed when it falls outside.
         */
        fun onItemLongClick(item: M, position: Int)
    }

    companion object

    /**
     * 楼层偏移量
     */
    var offset: Int = 0

    /**
     * 项目点击监听器
     */
    var clickListener: ItemClickListener<M>? = null

    /**
     * 项目长按监听器
     */
    var longClickListener: ItemLongClickListener<M>? = null

    /**
     * 项目焦点变化监听器
     */
    var focusListener: ItemFocusListener? = null

    // 记录实际展示的数据条目
    internal var items: MutableList<M> = ArrayList(0)

    /**
     * 根据适配器位置（减去 [offset]）获取数据 Model
     * @see [items]
     */
    fun getItem(position: Int) = position.minus(offset).let { index ->
        if (index >= 0 && index < items.size) {
            // The index is position minus offset; for example, offset 1 with 4 items maps
            // positions 1..4 to indexes 0..3.
            items[index]
        } else {
            // Position 0 with offset 1 gives index -1 and lands here; onBindViewHolder catches
            // this and logs it, and the click paths check the range before calling.
            throw IllegalStateException("$simpleName index out of stack: required position:$index, current list size:${items.size}")
        }
    }

    /**
     * 依次调用 [DataBindingUtil].getBinding，
     * [bindItem] 和 [executePendingBindings]
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        try {
            // A null binding means the view was not inflated through DataBindingUtil, and then
            // nothing is bound.
            val binding = DataBindingUtil.getBinding<B>(holder.itemView)
            if (binding != null) {
                SectionReporter.reportSection("onBindViewHolder${position}_onBindItem")
                bindItem(binding, getItem(position), holder)
                SectionReporter.clearSections()
                // This applies the variables that bindItem set right away, rather than on the next
                // frame.
                binding.executePendingBindings()
            }
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught, including the one from getItem; any other
            // exception from bindItem propagates.
            Logger.e("FloorAdapter", e.message)
        }
    }

    /**
     * 绑定视图和数据，由子类实现
     */
    abstract fun bindItem(binding: B, item: M, holder: RecyclerView.ViewHolder)

    /**
     * The view type is used directly as the layout resource through getLayoutId, so a subclass's
     * view types must be layout ids.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutId: Int): RecyclerView.ViewHolder {
        // The context is taken from the parent only when none was given to the constructor.
        if (context == null) {
            context = parent.context
        }
        SectionReporter.reportSection("onCreateViewHolder${layoutId}_inflate")
        val binding =
            DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), getLayoutId(layoutId), parent, false)
        SectionReporter.clearSections()
        SectionReporter.reportSection("onCreateViewHolder${layoutId}_other")
        // 设置 ViewHoler
        val h = AnimatedViewHolder(binding.root)

        // 设置回调
        h.itemView.run {
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                onItemFocusChange(v, h, hasFocus)
            }
            setOnClickListener {
                onItemClick(it, h)
            }
            setOnLongClickListener {
                onItemLongClick(it, h)
            }
        }
        SectionReporter.clearSections()
        return h
    }

    /**
     * 默认为空实现，供子类重写
     */
    open fun onAnchorChanged(anchor: Int) {
    }

    /** The floor list's scroll state, for floors that react while the list settles. */
    open fun onScrollStateChanged(newState: Int) {}

    /**
     * 楼层名称，由子类实现
     */
    abstract fun getFloorName(): String

    /**
     * 该项目是否拖动增强支持，默认返回 null
     */
    open fun getItemTouchHelper(): HonorItemTouchHelper? {
        return null
    }
    /**
     * 返回实际使用的 LayoutId，即原值
     * @param layoutId
     * @return layoutId
     */
    @LayoutRes
    fun getLayoutId(layoutId: Int): Int {
        return layoutId
    }

    /**
     * Each of alpha, scaleX and scaleY is reset to 1 only if it differs, and every reset is logged
     * with the view.
     */
    fun restoreAlphaAndScale(h: RecyclerView.ViewHolder) {
        if (h.itemView.alpha != 1f) {
            Logger.i("FloorAdapter", "$simpleName restoreAlphaAndScale alpha ${h.itemView}")
            h.itemView.alpha = 1f
        }
        if (h.itemView.scaleX != 1f) {
            Logger.i("FloorAdapter", "$simpleName restoreAlphaAndScale scaleX ${h.itemView}")
            h.itemView.scaleX = 1f
        }
        if (h.itemView.scaleY != 1f) {
            Logger.i("FloorAdapter", "$simpleName restoreAlphaAndScale scaleY ${h.itemView}")
            h.itemView.scaleY = 1f
        }
    }

    /**
     * 设置数据。请在设置数据后执行 [notifyDataSetChanged] 以刷新界面
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun setItems(newItems: List<M>?) {
        // The same list instance is kept, and newItems is copied in, so later changes to the
        // caller's list do not show here; null just empties the list.
        if (newItems != null) {
            items.apply {
                clear()
                addAll(newItems)
            }
        } else {
            items.clear()
        }
    }

    override fun getItemCount() = items.size

    // 返回数据列表的不可变副本
    open fun getImmutableItems(): List<M> = items.toImmutableList()

    // 提供项目焦点变化的处理逻辑
    private fun onItemFocusChange(v: View, holder: AnimatedViewHolder, hasFocus: Boolean) {
        // This passes holder.itemView, which is the same view the listener was set on.
        focusListener?.onItemFocusChange(holder.itemView, hasFocus, holder.bindingAdapterPosition)
    }

    // 提供项目点击的处理逻辑
    private fun onItemClick(v: View, holder: AnimatedViewHolder) {
        NBSActionInstrumentation.onClickEventEnter(v)
        clickListener?.run {
            holder.bindingAdapterPosition.let { position ->
                if (position in offset until getItemCount() + offset) {
                    onItemClick(
                        getItem(position), position
                    )
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // 提供项目长按的处理逻辑
    private fun onItemLongClick(v: View, holder: AnimatedViewHolder): Boolean {
        return longClickListener?.let {
            holder.bindingAdapterPosition.let { position ->
                if (position in offset until getItemCount() + offset) {
                    it.onItemLongClick(
                        getItem(position), position
                    )
                }
            }
            // This returns true whenever a long-click listener is set, even if no callback ran;
            // false lets the view handle the press itself.
            true
        } ?: false
    }

    override fun toString(): String {
        return "${this.javaClass.simpleName}(offset=$offset, itemCount:$itemCount)"
    }

    class AnimatedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder gets its own AnimatorSet, and the var allows callers to replace it.
         */
        var animateRemoveSet = AnimatorSet()
    }

    private val simpleName = javaClass.simpleName
}
