/*
 * Contract for sending a configuration change and its change type to configuration observers. The
 * completion callback defaults to null, so callers may dispatch without waiting for a result.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import android.content.res.Configuration
import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 分发器接口
 * 用于分发onConfigurationChanged事件
 */
interface IConfigurationDispatcher : IDispatcher<ConfigurationObserver> {
    /**
     * 分发配置变更事件
     */
    fun dispatchConfigurationChangedEvent(configuration:Configuration, changeType: Int, callback: DispatchFinishedCallback?=null)
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
