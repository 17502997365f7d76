package com.hihonor.intelligent.contract.base

/**
 * @Desc 内存事件分发器
 */
interface IMemoryDispatcher {

    fun registerObserver(observer: IMemoryObserver)

    /**
     * This interface does not extend IDispatcher, so removal is named unregisterObserver here.
     */
    fun unregisterObserver(observer: IMemoryObserver)

    /**
     * 派发内存状态
     * @param level 内存状态
     */
    fun dispatchTrimMemoryEvent(level: Int)
}
