/*
 * Forwards trim-memory levels to registered memory observers. Each instance keeps its own list.
 * Registering an observer that is already present, or unregistering one that is absent, only logs,
 * and so does a dispatch with no observers.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.base.IMemoryDispatcher
import com.hihonor.intelligent.contract.base.IMemoryObserver
import com.hihonor.servicecore.utils.LogUtils

class MemoryDispatcher : IMemoryDispatcher {
    /**
     * Created on first access; contains uses equals, which keeps each observer in the list only
     * once.
     */
    private val mObservers: MutableList<IMemoryObserver> by lazy { ArrayList<IMemoryObserver>() }

    override fun registerObserver(observer: IMemoryObserver) {
        when {
            mObservers.contains(observer) -> {
                LogUtils.d("Observer exist")
            }

            else -> {
                mObservers.add(observer)
            }
        }
    }

    override fun unregisterObserver(observer: IMemoryObserver) {
        when {
            mObservers.contains(observer).not() -> {
                LogUtils.d("Observer not exist")
            }

            else -> {
                mObservers.remove(observer)
            }
        }
    }

    override fun dispatchTrimMemoryEvent(level: Int) {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // Every observer gets the same unchanged level, in registration order.
                mObservers.forEach { it.onTrimMemory(level) }
            }
        }
    }
}
