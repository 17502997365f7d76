/*
 * Forwards key events to observers through the inherited dispatch and turns an unsuccessful
 * dispatch into a consumed result. Each event carries a flag that is false for ordinary delivery
 * and true for the pre-IME stage.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import android.view.KeyEvent
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.IKeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.KeyEventObserver

class KeyEventDispatcher : BaseDispatcher<KeyEventObserver>(), IKeyEventDispatcher {

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var dispatchKeyEventResult = false
        // 分发未成功完成时，视为事件已被消费
        dispatch(arrayOf<Any?>(event, false), object : DispatchFinishedCallback {
            override fun onDispatchFinished(success: Boolean, message: String?) {
                dispatchKeyEventResult = !success
            }

        })
        // Reads the value set by the callback; if dispatch has not called back by the time it
        // returns, false is returned.
        return dispatchKeyEventResult
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        var dispatchKeyEventResult = false
        dispatch(arrayOf<Any?>(event, true), object : DispatchFinishedCallback {
            override fun onDispatchFinished(success: Boolean, message: String?) {
                dispatchKeyEventResult = !success
            }
        })
        return dispatchKeyEventResult
    }
}
