/*
 * Contract for dispatching key events to key event observers, both normally and before the input
 * method, with each call returning a Boolean. Observer registration, removal and clearing are part
 * of the same contract.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import android.view.KeyEvent
import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 按键事件分发器接口
 * 用于分发按键事件
 */
interface IKeyEventDispatcher : IDispatcher<KeyEventObserver> {
    /**
     * 分发按键事件
     */
    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean

    /**
     * 分发IME预处理按键事件
     */
    fun dispatchKeyEventPreIme(keyEvent: KeyEvent): Boolean
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
