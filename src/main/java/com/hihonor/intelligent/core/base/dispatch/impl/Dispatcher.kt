package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.contract.base.IDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.BaseDispatchObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback

/**
 * A dispatcher of events to the observers registered with it.
 */
interface Dispatcher<T : BaseDispatchObserver> : IDispatcher<T> {
    fun clearAllObserver()

    fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback? = null)
}
