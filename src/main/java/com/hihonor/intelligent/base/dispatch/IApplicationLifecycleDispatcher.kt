package com.hihonor.intelligent.base.dispatch

import unnamed.ApplicationLifecycle

/**
 * application生命周期分发接口
 * 监听获取生命周期事件，并进行分发
 * @description application生命周期分发接口
 *@see IApplicationLifecycleObserver
 */
interface IApplicationLifecycleDispatcher : IApplicationLifecycleObserver {

    /**
     * 注册观察者
     *
     * @param observer [IApplicationLifecycleObserver]
     * @param lifecycle [ApplicationLifecycle]
     */
    fun registerObserver(
        observer: IApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): IApplicationLifecycleDispatcher

    /**
     * 注销观察者
     *
     * @param observer [IApplicationLifecycleObserver]
     * @param lifecycle [ApplicationLifecycle]
     */
    fun unregisterObserver(
        observer: IApplicationLifecycleObserver,
        vararg lifecycle: ApplicationLifecycle
    ): IApplicationLifecycleDispatcher

    /**
     * 清空所有观察器
     *
     */
    fun clearAllObserver(): IApplicationLifecycleDispatcher
}
