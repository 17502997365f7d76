/*
 * Contract for delivering application lifecycle values to observers. An observer may be registered
 * or removed for specific lifecycle values given as varargs, and those two overloads return the
 * dispatcher so calls can be chained.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.ApplicationLifecycle
import com.hihonor.intelligent.contract.base.IDispatcher

interface IApplicationLifecycleDispatcher : IDispatcher<ApplicationLifecycleObserver> {
    fun onInvoked(lifecycle: ApplicationLifecycle)
    fun clearAllObserver()
    fun registerObserver(
        observer: ApplicationLifecycleObserver,
        vararg interest: ApplicationLifecycle
    ): IApplicationLifecycleDispatcher
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
    fun removeObserver(observer: ApplicationLifecycleObserver,vararg interest: ApplicationLifecycle):IApplicationLifecycleDispatcher
}
