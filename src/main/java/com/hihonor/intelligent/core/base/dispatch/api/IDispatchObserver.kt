package com.hihonor.intelligent.core.base.dispatch.api

/**
 * An observer that a dispatcher hands each event to, with the event's arguments; it reports
 * completion through the callback.
 */
interface IDispatchObserver {
    fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback? = null)
}
