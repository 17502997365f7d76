package com.hihonor.intelligent.base.dispatch

import android.content.res.Configuration

/**
 * [IApplicationConfigDispatcher]
 *
 * @description IApplicationConfigDispatcher
 */
interface IApplicationConfigDispatcher {

    /**
     * 拦截设备配置变更事件
     *
     * @param newConfig [Configuration]
     */
    fun dispatchConfigurationChanged(newConfig: Configuration)

    /**
     * 注册观察者
     *
     * @param observer [IApplicationConfigObserver]
     */
    fun registerObserver(observer: IApplicationConfigObserver)

    /**
     * 注销观察者
     *
     * @param observer [IApplicationConfigObserver]
     */
    fun unregisterObserver(observer: IApplicationConfigObserver)
}
