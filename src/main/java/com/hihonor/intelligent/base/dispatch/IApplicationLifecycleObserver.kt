package com.hihonor.intelligent.base.dispatch

import hiboard.AppLifecycle

/**
 * [IApplicationLifecycleObserver]
 *
 * @description IApplicationLifecycleObserver
 */
interface IApplicationLifecycleObserver {

    /**
     * 生命周期事件监听
     *
     * @param lifecycle [AppLifecycle]
     */
    fun onInvoked(lifecycle: AppLifecycle)
}
