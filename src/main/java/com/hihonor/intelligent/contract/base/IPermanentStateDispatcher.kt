/*
 * Shared split-screen drag state with a drag-change listener, plus whether the immersive search
 * box currently has focus.
 */
package com.hihonor.intelligent.contract.base

interface IPermanentStateDispatcher {
    /** 主离辅是否处于拖动分屏状态 */
    val isPermanentInDragState: Boolean
    /** 主离辅拖动分屏接口 */
    fun setPermanentDragState(inDragMode: Boolean)
    /** 拖动分屏变化监听 */
    var dragStateChangeListener: ((Boolean) -> Unit)?

    /**
     * 沉浸态搜索框是否有焦点, 用于 UI 图标展示或隐藏
     */
    var isCardContainerLayoutFocus : Boolean
}
