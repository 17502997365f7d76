/*
 * Routes each application lifecycle event only to observers registered for that lifecycle. Two
 * maps, both guarded by the base mObservers lock, index observer hash codes by lifecycle and
 * lifecycles by hash code, while the observer object itself is kept once in the base weak map.
 * Registration and removal update both indexes lifecycle by lifecycle and call the base methods to
 * keep the weak map in step. Dispatch reads the lifecycle index to collect live observers and
 * hands them to a DispatcherChain.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.ApplicationLifecycleObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.IApplicationLifecycleDispatcher
import unnamed.ApplicationLifecycle

/**
 * 为保证同一个生命周期同一个监听器不会重复监听,
 * 按生命周期记录监听器的hashCode, 并按hashCode记录其监听的生命周期
 */
internal object ApplicationLifecycleDispatcher :
    BaseDispatcher<ApplicationLifecycleObserver>(),
    IApplicationLifecycleDispatcher {

    /**
     * Maps a lifecycle to the hash codes of observers listening to it; LinkedHashSet keeps
     * registration order, which becomes the chain order.
     */
    private val mObserverLifecycleMap: MutableMap<ApplicationLifecycle, MutableSet<Int>> by lazy { mutableMapOf() }

    /**
     * Reverse index that removeObserver uses to tell when an observer has no lifecycle left.
     */
    private val mObserverHashMap: MutableMap<Int, MutableSet<ApplicationLifecycle>> by lazy { mutableMapOf() }

    override fun onInvoked(lifecycle: ApplicationLifecycle) {
        dispatch(arrayOf(lifecycle))
    }

    /**
     * Both indexes and the base map are cleared inside one lock.
     */
    override fun clearAllObserver() = synchronized(mObservers) {
        mObserverLifecycleMap.clear()
        mObserverHashMap.clear()
        super.clearAllObserver()
    }

    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        // args[0] must be the lifecycle, because it is the key into mObserverLifecycleMap.
        val event = args[0]
        mVersion++
        val dispatchVersion = mVersion
        val chainObservers = ArrayList<ApplicationLifecycleObserver>()
        synchronized(mObservers) {
            mArgs = args
            // A missing or empty set returns before any chain is built, so the callback is not
            // passed on in that case.
            val hashCodeSet = mObserverLifecycleMap[event] ?: return
            if (hashCodeSet.isEmpty()){
                return
            }
            // Hash codes whose base entry is gone or whose weak reference has been cleared are
            // skipped.
            hashCodeSet.forEach { hashCode ->
                mObservers[hashCode]?.get()?.let {
                    chainObservers.add(it)
                }
            }

        }
        // The chain runs outside the lock and is tagged with this call's version.
        DispatcherChain(dispatchVersion, chainObservers).dispatch(args, callback)
    }

    /**
     * Each lifecycle not yet held adds the hash code to both indexes and calls the base
     * registration, whose own equality check keeps a single weak entry; e.g. registering for A,
     * then for A and B, adds only B the second time.
     */
    override fun registerObserver(
        observer: ApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): ApplicationLifecycleDispatcher {
        // 未指定生命周期时监听全部生命周期
        val lifecycles = if (lifecycle.isEmpty()) ApplicationLifecycle.values() else lifecycle
        synchronized(mObservers) {
            for (item in lifecycles) {
                val hashCode = observer.hashCode()
                val hashCodeSet = mObserverLifecycleMap.getOrPut(item) { LinkedHashSet() }
                val lifecycleSet = mObserverHashMap.getOrPut(hashCode) { LinkedHashSet() }
                if (hashCodeSet.contains(hashCode)) {
                    // 已监听该生命周期
                    continue
                }
                hashCodeSet.add(hashCode)
                lifecycleSet.add(item)
                super.registerObserver(observer)
            }
        }
        return this
    }

    /**
     * The base entry is dropped only once the reverse set is empty or absent; e.g. an observer on
     * A and B removed for A stays registered, and removed again for B is dropped.
     */
    override fun removeObserver(
        observer: ApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): ApplicationLifecycleDispatcher {
        // 未指定生命周期时移除全部生命周期的监听
        val lifecycles = if (lifecycle.isEmpty()) ApplicationLifecycle.values() else lifecycle
        synchronized(mObservers) {
            for (item in lifecycles) {
                val hashCode = observer.hashCode()
                mObserverLifecycleMap[item]?.remove(hashCode)
                val lifecycleSet = mObserverHashMap[hashCode]
                lifecycleSet?.remove(item)
                // 不再监听任何生命周期时才真正移除监听器
                if (lifecycleSet.isNullOrEmpty()) {
                    super.removeObserver(observer)
                }
            }
        }
        return this
    }

    /**
     * An empty vararg selects every lifecycle, so this removes the observer completely.
     */
    override fun removeObserver(observer: ApplicationLifecycleObserver) {
        removeObserver(observer, *arrayOf<ApplicationLifecycle>())
    }

    /**
     * An empty vararg subscribes the observer to every lifecycle.
     */
    override fun registerObserver(observer: ApplicationLifecycleObserver) {
        registerObserver(observer, *arrayOf<ApplicationLifecycle>())
    }

}
