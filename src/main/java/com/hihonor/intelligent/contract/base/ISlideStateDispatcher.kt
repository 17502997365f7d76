package com.hihonor.intelligent.contract.base

import androidx.lifecycle.Observer
import unnamed.SlideState

/**
 * @Desc 拖动状态分发器
 */
interface ISlideStateDispatcher : IDispatcher<Observer<SlideState>> {

    /**
     * 派发拖动状态
     */
    fun dispatchSlideStateChanged(state: SlideState)
}
