/*
 * Stores whether the permanent channel is being dragged and reports each change to one optional
 * listener; only setPermanentDragState updates the flag that callers read.
 */
package com.hihonor.intelligent.feature.permanent.presentation.dispatcher

import com.hihonor.intelligent.contract.base.IPermanentStateDispatcher

class PermanentStateDispatcher : IPermanentStateDispatcher {

    private var isInDragState = false
    /**
     * Only one listener is held, so assigning a new one replaces the last.
     */
    override var dragStateChangeListener: ((Boolean) -> Unit)? = null
    override val isPermanentInDragState: Boolean
        get() = isInDragState
    override var isCardContainerLayoutFocus: Boolean = false

    //设置永久性通道是否处于拖拽状态 true:拖拽中  false:停止拖拽
    override fun setPermanentDragState(dragState: Boolean) {
        this.isInDragState = dragState
        // The flag is set before the listener runs, so a listener that reads
        // isPermanentInDragState sees the new value; the listener runs even if the state is
        // unchanged.
        dragStateChangeListener?.invoke(dragState)
    }
}
