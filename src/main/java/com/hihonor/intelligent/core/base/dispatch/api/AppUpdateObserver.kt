/*
 * Casts the first dispatch argument to a package change event, passes it to appUpdateEvent, and
 * then reports success to the callback.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.PackageChangeEvent

abstract class AppUpdateObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        appUpdateEvent(args[0] as PackageChangeEvent)
        callback?.onDispatchFinished(true)
    }

    abstract fun appUpdateEvent(event: PackageChangeEvent)
}
