/*
 * Contract with separate calls for overlay open and overlay close events, delivered to open-state
 * observers, plus registration, removal and clearing of those observers.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 窗口状态分发器接口
 * 用于分发窗口状态事件
 * 支持粘性分发特性：检测到变化时，新注册的观察者会立即接收到最新状态
 */
interface IOpenStateDispatcher :IDispatcher<OpenStateObserver> {
    /**
     * 分发窗口状态展开事件
     */
    fun dispatchOpenOverlayEvent()

    /**
     * 分发窗口关闭事件
     */
    fun dispatchCloseOverlayEvent()
    fun clearAllObserver()
    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
