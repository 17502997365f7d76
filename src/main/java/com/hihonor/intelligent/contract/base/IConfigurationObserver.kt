/*
 * Observer side of configuration dispatch: width changes arrive with no data, and configuration
 * changes carry the new Configuration.
 */
package com.hihonor.intelligent.contract.base

import android.content.res.Configuration

interface IConfigurationObserver {
    /**
     * 主离辅宽度变化
     */
    fun onWindowWidthChanged()

    /**
     * 主离辅配置变化
     */
    fun onConfigurationChanged(newConfig: Configuration)
}
