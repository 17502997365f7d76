/*
 * Forwards each dispatch to onClearExit along with the callback, then reports success itself, so a
 * subclass that also calls the callback reports twice.
 */
package com.hihonor.intelligent.core.base.dispatch.api

abstract class ClearBeforeExitObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        onClearExit(callback)
        callback?.onDispatchFinished(true)
    }

    abstract fun onClearExit(callback: DispatchFinishedCallback?)
}
