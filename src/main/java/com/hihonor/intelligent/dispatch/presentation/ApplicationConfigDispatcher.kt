/*
 * Keeps a list of configuration observers and forwards each configuration change to all of them in
 * registration order. Registering an observer that is already held, or unregistering one that is
 * not, only logs.
 */
package com.hihonor.intelligent.dispatch.presentation

import android.content.res.Configuration
import com.hihonor.intelligent.base.dispatch.IApplicationConfigDispatcher
import com.hihonor.intelligent.base.dispatch.IApplicationConfigObserver
import com.hihonor.servicecore.utils.Logger

/**
 *  [ApplicationConfigDispatcher]
 *
 * @description ApplicationConfigDispatcher
 *IApplicationConfigObserver  config事件分发器
 */
internal class ApplicationConfigDispatcher : IApplicationConfigDispatcher {

    companion object {
        private const val TAG = "ApplicationConfigDispatcher"
    }

    /**
     * 观察者列表
     */
    private val mObservers: MutableList<IApplicationConfigObserver> by lazy { mutableListOf() }

    /**
     * dispatchConfigurationChanged
     * @param newConfig Configuration
     * @return Unit
     */
    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        // When the list is empty, this only logs and returns. Otherwise every observer receives
        // the same Configuration instance.
        if (mObservers.isEmpty()) {
            Logger.d(TAG, "No active observers")
            return
        }
        // Observers are called synchronously on the calling thread, in the order they were
        // registered.
        mObservers.forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    /**
     * registerObserver
     * @param observer IApplicationConfigObserver
     * @return Unit
     */
    override fun registerObserver(observer: IApplicationConfigObserver) {
        // contains compares with equals, so an observer equal to one already held is not added a
        // second time.
        if (mObservers.contains(observer)) {
            Logger.d(TAG, "Observer exist")
            return
        }
        mObservers.add(observer)
    }

    /**
     * unregisterObserver
     * @param observer IApplicationConfigObserver
     * @return Unit
     */
    override fun unregisterObserver(observer: IApplicationConfigObserver) {
        // Registration refuses duplicates, so at most one equal entry is held, and remove takes it
        // out.
        if (!mObservers.contains(observer)) {
            Logger.d(TAG, "Observer not exist")
            return
        }
        mObservers.remove(observer)
    }


}
