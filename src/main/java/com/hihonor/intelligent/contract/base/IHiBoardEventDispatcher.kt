/*
 * Dispatcher that sends HiBoard open, close and key events to registered IHiBoardEventObserver
 * instances; key events carry the KeyEvent.
 */
package com.hihonor.intelligent.contract.base

import android.view.KeyEvent

interface IHiBoardEventDispatcher : IDispatcher<IHiBoardEventObserver> {
    /**
     * 显示HiBoard
     */
    fun dispatchOpenOverlayEvent()

    /**
     * 隐藏HiBoard
     */
    fun dispatchCloseOverlayEvent()

    /**
     * HiBoard事件相应
     */
    fun dispatchKeyEvent(event: KeyEvent)
}
