/*
 * An item animator for RecyclerView that logs each add, remove, move and change before handing off
 * to DefaultItemAnimator's own animation. When the holder is a BindingViewHolder whose binding is
 * ItemFExpressListBinding, the log also includes the express title text. Each override returns the
 * value from super unchanged, so RecyclerView's scheduling of pending animations is as in the
 * default animator. All four animation durations are fixed to one shared value.
 */
package com.hihonor.express.presentation.utils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.databinding.ItemFExpressListBinding
import unnamed.BindingViewHolder
import unnamed.DebugLogger

class ExpressItemAnimator : DefaultItemAnimator() {

    /**
     * This one value, 200 ms, is returned by the add, remove, change and move duration getters.
     */
    private val animatorDuration = 200L

    /**
     * The title is read only after both type checks pass, so holders from other layouts are logged
     * without a title.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        DebugLogger.i("animateRemove 1")
        if (holder is BindingViewHolder<*, *>) {
            val bindingTemp = holder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                DebugLogger.i("animateRemove %s", bindingTemp.ivExpressTitle.text)
            }
        }
        return super.animateRemove(holder)
    }

    /**
     * The old and new holders are checked separately, so either, both or neither can log a title,
     * depending on its binding type.
     */
    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo,
        postInfo: ItemHolderInfo
    ): Boolean {
        DebugLogger.i("animateChange 1")
        if (oldHolder is BindingViewHolder<*, *>) {
            val bindingTemp = oldHolder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                DebugLogger.i("animateChange 2 %s", bindingTemp.ivExpressTitle.text)
            }
        }
        if (newHolder is BindingViewHolder<*, *>) {
            val bindingTemp = newHolder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                DebugLogger.i("animateChange 3 %s", bindingTemp.ivExpressTitle.text)
            }
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }

    /**
     * The coordinates are passed to super unchanged; only the title is logged here.
     */
    override fun animateMove(
        holder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        DebugLogger.i("animateMove 1")
        if (holder is BindingViewHolder<*, *>) {
            val bindingTemp = holder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                DebugLogger.i("animateMove %s", bindingTemp.ivExpressTitle.text)
            }
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        DebugLogger.i("animateAdd 1")
        if (holder is BindingViewHolder<*, *>) {
            val bindingTemp = holder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                DebugLogger.i("animateAdd 2 %s", bindingTemp.ivExpressTitle.text)
            }
        }
        return super.animateAdd(holder)
    }

    private fun isNotNeedAnimate(holder: RecyclerView.ViewHolder): Boolean {
        if (holder is BindingViewHolder<*, *>) {
            val bindingTemp = holder.binding
            if (bindingTemp is ItemFExpressListBinding) {
                return true
            }
        }
        return false
    }

    /**
     * The add duration is written as a block body; it still returns the same shared value as the
     * three one-line getters below.
     */
    override fun getAddDuration(): Long {
        return animatorDuration
    }

    override fun getRemoveDuration() = animatorDuration
    override fun getChangeDuration() = animatorDuration
    override fun getMoveDuration() = animatorDuration

}
