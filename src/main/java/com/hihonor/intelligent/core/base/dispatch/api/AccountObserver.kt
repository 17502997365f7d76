/*
 * Turns a generic dispatch call into one of two account hooks by matching the first argument
 * against the cleared and dialog-shown events. The callback is reported successful once per call,
 * even when the arguments are empty or match neither event.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.AccountEvent2

abstract class AccountObserver : BaseDispatchObserver(), DispatchMarker {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        when (args[0]) {
            AccountEvent2.ACCOUNT_CLEAR_EVENT -> {
                this.onAccountCleared()
            }
            AccountEvent2.ACCOUNT_DIALOG_SHOW_EVENT -> {
                this.onAccountDialogShown()
            }
        }
        callback?.onDispatchFinished(true)
    }
    override fun onAccountCleared() {
        super.onAccountCleared()
    }

    override fun onAccountDialogShown() {
        super.onAccountDialogShown()
    }
}
