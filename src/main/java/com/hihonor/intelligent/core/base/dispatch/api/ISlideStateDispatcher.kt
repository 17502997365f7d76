/*
 * Contract for sending a slide state to slide-state observers. Progress defaults to 0 and
 * direction to null, which match the values SlideStateObserver uses when these arguments are
 * missing.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import com.hihonor.intelligent.contract.base.IDispatcher
import unnamed.SlideState

/**
 * 滑动状态分发器接口
 * 用于分发滑动状态的变化事件
 */
interface ISlideStateDispatcher : IDispatcher<SlideStateObserver> {
    fun dispatchSlideStateEvent(slideState: SlideState, progress: Float = 0f, slideDirection: String? = null)
    fun clearAllObserver()

    fun registerObserver(observer: IDispatchObserver)
    fun removeObserver(observer: IDispatchObserver)
}
