/*
 * Dispatcher for window-width changes and for configuration changes carrying the new
 * Configuration, delivered to registered IConfigurationObserver instances.
 */
package com.hihonor.intelligent.contract.base

import android.content.res.Configuration

interface IConfigurationDispatcher : IDispatcher<IConfigurationObserver> {
    /**
     * 主离辅宽度变化
     */
    fun dispatchWindowWidthChangedEvent()

    /**
     * 主离辅配置变化
     */
    fun dispatchConfigurationChangedEvent(newConfig: Configuration)
}
