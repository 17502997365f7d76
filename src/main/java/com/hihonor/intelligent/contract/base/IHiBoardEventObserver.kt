/*
 * Observer callbacks for IHiBoardEventDispatcher's open, close and key-event dispatches, with one
 * method for each event.
 */
package com.hihonor.intelligent.contract.base

import android.view.KeyEvent

interface IHiBoardEventObserver {
    /**
     * 显示HiBoard
     */
    fun onOpenOverlay()

    /**
     * 隐藏HiBoard
     */
    fun onCloseOverlay()

    /**
     * HiBoard事件响应
     */
    fun onKeyEvent(event: KeyEvent)
}
