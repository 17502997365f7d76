/*
 * Sends configuration-changed and window-width-changed events to registered configuration
 * observers. Unlike the account dispatcher this is a class, so each instance keeps its own
 * observer list. Registering a duplicate or removing an unknown observer only logs, and a dispatch
 * with no observers also only logs.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import android.content.res.Configuration
import com.hihonor.intelligent.contract.base.IConfigurationDispatcher
import com.hihonor.intelligent.contract.base.IConfigurationObserver
import com.hihonor.servicecore.utils.LogUtils

class ConfigurationDispatcher : IConfigurationDispatcher {
    /**
     * Built lazily on first access and holds each observer at most once.
     */
    private val mObservers: MutableList<IConfigurationObserver> by lazy { ArrayList<IConfigurationObserver>() }

    override fun registerObserver(observer: IConfigurationObserver) {
        when {
            mObservers.contains(observer) -> {
                LogUtils.d("Observer exist")
            }

            else -> {
                mObservers.add(observer)
            }
        }
    }

    override fun removeObserver(observer: IConfigurationObserver) {
        when {
            mObservers.contains(observer).not() -> {
                LogUtils.d("Observer not exist")
            }

            else -> {
                mObservers.remove(observer)
            }
        }
    }

    override fun dispatchConfigurationChangedEvent(newConfig: Configuration) {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // Each observer receives the same Configuration instance, in registration order.
                mObservers.forEach { it.onConfigurationChanged(newConfig) }
            }
        }
    }

    override fun dispatchWindowWidthChangedEvent() {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // Called in registration order with no arguments.
                mObservers.forEach { it.onWindowWidthChanged() }
            }
        }
    }
}
