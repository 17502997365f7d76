package com.hihonor.intelligent.dispatch.presentation

import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleDispatcher
import com.hihonor.intelligent.base.dispatch.IApplicationLifecycleObserver
import com.hihonor.servicecore.utils.Logger
import unnamed.ApplicationLifecycle

/**
 *  [ApplicationLifecycleDispatcher]
 *
 * @description ApplicationLifecycleDispatcher
 *IApplicationLifecycleObserver lifecycle事件分发器
 */
internal class ApplicationLifecycleDispatcher : IApplicationLifecycleDispatcher {

    companion object {
        private const val TAG = "ApplicationLifecycleDispatcher"
    }

    /**
     * 观察者列表
     */
    private val mObservers: MutableMap<ApplicationLifecycle, MutableList<IApplicationLifecycleObserver>> by lazy { mutableMapOf() }

    /**
     * clearAllObserver
     * @return IApplicationLifecycleDispatcher
     */
    override fun clearAllObserver(): IApplicationLifecycleDispatcher {
        // An empty map is only logged, so clearing twice is harmless. The method returns this
        // either way for chaining.
        if (mObservers.isEmpty()) {
            Logger.d(TAG, "No active observers")
        } else {
            mObservers.clear()
        }
        return this
    }

    /**
     * onInvoked
     * @param lifecycle ApplicationLifecycle
     * @return Unit
     */
    override fun onInvoked(lifecycle: ApplicationLifecycle) {
        // Only observers registered for this exact event are called. An event that was never
        // registered gives null, and it is treated the same as an empty list.
        val observers = mObservers[lifecycle]
        if (observers.isNullOrEmpty()) {
            Logger.d(TAG, "No active observers")
            return
        }
        // The list is iterated directly, so callbacks must not register or unregister observers
        // for this event during dispatch.
        observers.forEach {
            it.onInvoked(lifecycle)
        }

    }

    /**
     * registerObserver
     * @param observer IApplicationLifecycleObserver
     * @param lifecycle Array<out ApplicationLifecycle>
     * @return IApplicationLifecycleDispatcher
     */
    override fun registerObserver(
        observer: IApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): IApplicationLifecycleDispatcher {
        (lifecycle.ifEmpty { ApplicationLifecycle.values() }).forEach {
            // This runs once per requested event, or for every ApplicationLifecycle value when no events
            // are passed. A list is created the first time an event gets an observer.
            var observers = mObservers[it]
            if (observers == null) {
                observers = mutableListOf()
                mObservers[it] = observers
            }
            // Duplicates are ignored per event, but one observer may sit in the lists of several
            // events.
            if (observers.contains(observer)) {
                Logger.d(TAG, "$it Observer exist")
            } else {
                observers.add(observer)
            }
        }
        return this
    }

    /**
     * unregisterObserver
     * @param observer IApplicationLifecycleObserver
     * @param lifecycle Array<out ApplicationLifecycle>
     * @return IApplicationLifecycleDispatcher
     */
    override fun unregisterObserver(
        observer: IApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): IApplicationLifecycleDispatcher {
        (lifecycle.ifEmpty { ApplicationLifecycle.values() }).forEach {
            // With no events passed, the observer is removed from every event. Lists left empty
            // stay in the map, and onInvoked treats them as having no observers.
            val observers = mObservers[it]
            if (observers?.contains(observer) == true) {
                observers.remove(observer)
            } else {
                Logger.d(TAG, "$it Observer not exist")
            }
        }
        return this
    }

}
