/*
 * Base RecyclerView adapter that keeps one floor's items in a mutable list, inflates each item
 * view through data binding and hands the binding, item and holder to subclasses through
 * onBindItem. The view type is used directly as the layout resource to inflate, and adapter
 * positions are shifted by offset before the list is indexed. Each new holder gets focus, click
 * and long-click handlers that call the listener fields only when one is set; the click handlers
 * also require the position to fall inside the shifted list range. Status-controller events are
 * ignored, except jump requests, which go to the shared helper.
 */
package com.hihonor.intelligent.app.adapter

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import com.hihonor.servicecore.utils.LogUtils
import okhttp3.internal.toImmutableList
import unnamed.SlideState

/**
 * @Desc 每层适配器的基类
 */
abstract class FloorAdapter<M, B : ViewDataBinding>(var mContext : Context? = null)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IHiBoardStatusController {
    var mOnItemFocusChangeListener: OnItemFocusChangeListener? = null
    var mOnItemClickListener: OnItemClickListener<M>? = null
    var mOnItemLongClickListener: OnItemLongClickListener<M>? = null

    /**
     * Each subclass must supply it; no code in this class reads it.
     */
    abstract var floorId: String?

    open fun getResource(): List<M> = list.toImmutableList()

    /**
     * Number of adapter positions before this adapter's first item; getItem and the click handlers
     * subtract it. For example, with offset 2, position 2 maps to list[0], and positions 0 and 1
     * are rejected.
     */
    var offset = 0

    private val simpleName = this.javaClass.simpleName
    /**
     * setResource refills this list in place; the reference itself is never replaced by this
     * class.
     */
    var list: MutableList<M> = ArrayList(0)

    /**
     * The view type is the layout id itself, so a subclass must return a layout resource id from
     * getItemViewType.
     */
    @LayoutRes
    fun getLayoutResId(viewType: Int): Int = viewType

    open fun getTouchHelper(): HonorItemTouchHelper? = null

    open fun getItemAnimator(): RecyclerView.ItemAnimator? = null

    /**
     * The index is position minus offset, and it must lie in 0 until size. For example, with
     * offset 1 and 3 items, position 4 gives index 3 and throws IllegalStateException, which
     * onBindViewHolder catches and logs.
     */
    fun getItem(position: Int): M {
        val index = position - offset
        if (index in 0 until list.size) {
            return list[index]
        } else {
            throw IllegalStateException("$simpleName index out of stack: required position:$index, current list size:${list.size}")
        }
    }

    /**
     * Counts list items only; the offset positions are not included.
     */
    override fun getItemCount(): Int = list.size

    open fun onScrollStateChanged(newState: Int) {}

    @SuppressLint("NotifyDataSetChanged")
    open fun setResource(list: List<M>?) {
        if (list != null) {
            this.list.clear()
            this.list.addAll(list)
        } else {
            this.list.clear()
        }
        notifyDataSetChanged()
    }

    val isEmpty: Boolean get() = list.isEmpty()

    abstract fun onBindItem(binding: B, item: M, holder: RecyclerView.ViewHolder)

    /**
     * Only holders whose itemView carries a data binding are bound. executePendingBindings applies
     * the changes immediately. An out-of-range position is logged, and the view is left without a
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            DataBindingUtil.getBinding<B>(holder.itemView)?.let {
                onBindItem(it, getItem(position), holder)
                it.executePendingBindings()
            }
        } catch (e: IllegalStateException) {
            LogUtils.e(e.message)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // The context is taken from the first parent seen when the constructor got none.
        if (mContext == null) {
            mContext = parent.context
        }
        // attachToParent is false because RecyclerView attaches the returned view itself.
        val binding = DataBindingUtil.inflate<B>(
            LayoutInflater.from(parent.context), getLayoutResId(viewType), parent, false
        )
        val holder = ItemViewHolder(binding.root)
        //设置条目焦点状态变化
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            mOnItemFocusChangeListener?.let { listener ->
                holder.bindingAdapterPosition
                listener.onItemFocusChange()
            }
        }
        holder.itemView.setOnClickListener { _ ->
            mOnItemClickListener?.apply {
                val adapterPosition = holder.bindingAdapterPosition
                // The position is accepted only when offset <= position < offset + itemCount. For
                // example, offset 2 with 3 items accepts positions 2 to 4, so getItem cannot throw
                // here.
                if (adapterPosition < offset + itemCount && adapterPosition >= offset) {
                    getItem(adapterPosition)
                    onItemClick()
                }
            }
        }
        holder.itemView.setOnLongClickListener { _ ->
            mOnItemLongClickListener?.run {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition < offset + itemCount && adapterPosition >= offset) {
                    getItem(adapterPosition)
                    onItemLongClick()
                }
                // The long press is consumed only when a listener is set; with no listener, false
                // is returned so the press is not consumed.
                true
            } ?: false
        }
        return holder
    }

    /**
     * Resets alpha, scaleX and scaleY to 1, logging each property that had a different value.
     */
    fun restoreAlphaAndScale(holder: RecyclerView.ViewHolder) {
        if (holder.itemView.alpha != 1f) {
            LogUtils.i("$simpleName restoreAlphaAndScale alpha ${holder.itemView}")
            holder.itemView.alpha = 1f
        }
        if (holder.itemView.scaleX != 1f) {
            LogUtils.i("$simpleName restoreAlphaAndScale scaleX ${holder.itemView}")
            holder.itemView.scaleX = 1f
        }
        if (holder.itemView.scaleY != 1f) {
            LogUtils.i("$simpleName restoreAlphaAndScale scaleY ${holder.itemView}")
            holder.itemView.scaleY = 1f
        }
    }

    interface OnItemFocusChangeListener {
        fun onItemFocusChange()
    }

    interface OnItemClickListener<M> {
        fun onItemClick()
    }

    interface OnItemLongClickListener<M> {
        fun onItemLongClick()
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder owns its own AnimatorSet; nothing in this class starts it.
         */
        var animator = AnimatorSet()
    }

    override fun toString(): String {
        return "${this.javaClass.simpleName}(offset=$offset, itemCount:$itemCount)"
    }

    override fun dispatchConfigurationChangedEvent(newConfig : Configuration, sourceFrom: Int) {}

    override fun dispatchSlideStateChangedEvent(state : SlideState, slideOffset: Float) {}

    /**
     * Same as the interface default: source and card id go to the helper, and sourceFrom is
     * dropped.
     */
    override fun dispatchJumpHiBoardMode(fromSource: String, cardId : String, sourceFrom: Int) {
        IHiBoardStatusController.JumpDispatchHelper.jumpHiBoardMode(fromSource, cardId)
    }
}
