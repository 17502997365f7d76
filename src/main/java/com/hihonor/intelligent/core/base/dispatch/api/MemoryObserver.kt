/*
 * Passes the first dispatch argument, an Int level, to onTrimMemory and then reports success. An
 * empty argument array skips the hook but still reports success.
 */
package com.hihonor.intelligent.core.base.dispatch.api

abstract class MemoryObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }
        onTrimMemory(args[0] as Int)
        callback?.onDispatchFinished(true)
    }

    abstract fun onTrimMemory(level: Int)
}
