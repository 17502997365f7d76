/*
 * Casts the first dispatch argument to an application lifecycle value, hands it to onInvoked, and
 * then reports success to the callback.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.ApplicationLifecycle

abstract class ApplicationLifecycleObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        onInvoked(args[0] as ApplicationLifecycle)
        callback?.onDispatchFinished(true)
    }

    abstract fun onInvoked(lifecycle: ApplicationLifecycle)
}
