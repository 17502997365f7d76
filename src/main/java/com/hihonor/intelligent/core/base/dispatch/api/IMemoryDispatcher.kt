/*
 * Contract for passing a low-memory level to memory observers, together with registration, removal
 * and clearing of observers.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 分发器接口
 * 用于分发内存信息
 */
interface IMemoryDispatcher : IDispatcher<MemoryObserver>  {
    fun dispatchMemoryLowEvent(level: Int)
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
