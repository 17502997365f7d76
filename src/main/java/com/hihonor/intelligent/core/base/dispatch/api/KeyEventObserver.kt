/*
 * Routes a key event to the normal hook or the pre-IME hook and passes that hook's Boolean
 * straight to the callback as the success value.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import android.view.KeyEvent

abstract class KeyEventObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }

        // Argument 1 chooses the hook: true sends argument 0 to onKeyEventPreIme, and false sends
        // it to onKeyEvent.
        val isPreIme = args[1] as Boolean
        callback?.onDispatchFinished(
            if (isPreIme) onKeyEventPreIme(args[0] as KeyEvent)
            else onKeyEvent(args[0] as KeyEvent)
        )
    }

    abstract fun onKeyEvent(event: KeyEvent): Boolean
    abstract fun onKeyEventPreIme(event: KeyEvent): Boolean
}
