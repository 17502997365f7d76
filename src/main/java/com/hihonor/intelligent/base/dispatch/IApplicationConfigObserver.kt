package com.hihonor.intelligent.base.dispatch

import android.content.res.Configuration

/**
 * config事件观察
 *
 * @description config事件观察
 */
interface IApplicationConfigObserver {
    /**
     * 事件观察回调
     *
     * @param newConfig [Configuration]
     */
    fun onConfigurationChanged(newConfig: Configuration)
}
