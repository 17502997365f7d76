/*
 * Contract for passing a status bar click, tagged with a source string, to observers, plus
 * registration, removal and clearing of them.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher

/**
 * 状态栏点击分发器接口
 * 用于分发状态栏点击事件
 */
interface IStatusBarClickDispatcher : IDispatcher<StatusBarClickObserver> {
    fun dispatchStatusBarClickEvent(source: String)
    fun clearAllObserver()

    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
