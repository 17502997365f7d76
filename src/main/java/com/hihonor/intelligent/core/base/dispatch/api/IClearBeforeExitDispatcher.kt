/*
 * Contract for sending the clear-before-exit event to observers and for letting callers register,
 * remove or drop all of them.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 分发器接口
 * 用于分发清除数据事件
 */
interface IClearBeforeExitDispatcher : IDispatcher<ClearBeforeExitObserver>  {
    /**
     * 分发退出前的清理事件
     */
    fun dispatchClearBeforeExitEvent()
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
