package com.hihonor.intelligent.base.dispatch

import unnamed.ApplicationLifecycle

/**
 * [IApplicationLifecycleObserver]
 *
 * @description IApplicationLifecycleObserver
 */
interface IApplicationLifecycleObserver {

    /**
     * 生命周期事件监听
     *
     * @param lifecycle [ApplicationLifecycle]
     */
    fun onInvoked(lifecycle: ApplicationLifecycle)
}
