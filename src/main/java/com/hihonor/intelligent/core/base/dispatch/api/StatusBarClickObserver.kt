/*
 * Casts the first dispatch argument to a source string, passes it to statusBarClick, and then
 * reports success to the callback.
 */
package com.hihonor.intelligent.core.base.dispatch.api

/**
 * 状态栏点击观察者
 */
abstract class StatusBarClickObserver : BaseDispatchObserver() {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        statusBarClick(args[0] as String)
        callback?.onDispatchFinished(true)
    }

    abstract fun statusBarClick(source: String)
}
