/*
 * Generic observer registry and dispatcher that holds observers weakly, keyed by hashCode, under a
 * lock on that map. dispatch increments a version, records the arguments, snapshots the live
 * observers and runs them through a DispatcherChain outside the lock. Sticky observers that
 * register later are replayed the latest arguments when their lastVersion is behind. In debug
 * builds, lambda observers and cleared references throw.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.BaseDispatchObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.IDispatchObserver
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.lang.ref.WeakReference

abstract class BaseDispatcher<T : BaseDispatchObserver> :
    Dispatcher<T> {

    // 以hashCode为key弱引用持有监听器
    internal val mObservers: HashMap<Int, WeakReference<T>> by lazy { hashMapOf() }

    /**
     * Simple name of the concrete dispatcher, e.g. ConfigurationDispatcher, used as its log tag.
     */
    internal val sTAG = this::class.java.simpleName

    companion object {
        /**
         * Detects lambda instances by the $$Lambda$ marker in their runtime class name; register
         * and remove reject them in debug builds.
         */
        fun isLambdaObserver(observer: Any): Boolean {
            val clazz = observer::class.java
            return clazz.name.contains("\$\$Lambda\$")
        }
    }

    /**
     * Arguments of the latest dispatch, kept for sticky replay; null until the first dispatch.
     */
    internal var mArgs: Array<Any?>? = null

    /**
     * Starts at -1, so the first dispatch gets version 0.
     */
    internal var mVersion = -1

    override fun clearAllObserver() = synchronized(mObservers) {
        mObservers.clear()
    }

    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        val dispatchVersion = ++mVersion
        val chainObservers = ArrayList<BaseDispatchObserver>()
        synchronized(mObservers) {
            mArgs = args
            // With no observers and no callback there is nothing to run; with a callback the chain
            // still runs, even on an empty list.
            if (mObservers.isEmpty() && callback == null) {
                return
            }
            mObservers.forEach {
                it.value.get().also {
                    // Debug builds treat a cleared reference as an error, while release builds
                    // skip it.
                    if (BuildConfigEx.isDebug && it == null) {
                        throw IllegalArgumentException("Memory leak or Unexpected release")
                    }
                }?.let {
                    chainObservers.add(it)
                }
            }
        }
        DispatcherChain(dispatchVersion, chainObservers).dispatch(args, callback)
    }

    override fun registerObserver(observer: T) {
        if (BuildConfigEx.isDebug && Companion.isLambdaObserver(observer)) {
            throw IllegalArgumentException("Dispatcher not allow register lambda")
        }
        synchronized(mObservers) {
            val hashCode = observer.hashCode()
            // Registering the same instance again is a no-op; a different object with an equal
            // hash code replaces the stored entry.
            if (mObservers[hashCode]?.get() == observer) {
                return
            }
            mObservers[hashCode] = WeakReference(observer)
        }
        // 粘性监听器注册时补发最近一次事件
        if (observer.stickiness && observer.lastVersion < mVersion) {
            observer.lastVersion = mVersion
            mArgs?.let { observer.dispatch(it) }
        }
    }

    /**
     * An observer of another type than T is taken as T unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    open fun registerObserver(observer: IDispatchObserver) = registerObserver(observer as T)

    /**
     * Same unchecked cast as the registration overload above, applied to removal.
     */
    @Suppress("UNCHECKED_CAST")
    open fun removeObserver(observer: IDispatchObserver) = removeObserver(observer as T)

    override fun removeObserver(observer: T) {
        if (BuildConfigEx.isDebug && Companion.isLambdaObserver(observer)) {
            throw IllegalArgumentException("Dispatcher not allow register lambda")
        }
        synchronized(mObservers) {
            val hashCode = observer.hashCode()
            // Nothing happens when the entry is absent or already cleared; otherwise the entry is
            // removed by hash code alone.
            if (mObservers[hashCode]?.get() == null) {
                return
            }
            mObservers.remove(hashCode)
        }
    }
}
