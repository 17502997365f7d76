/*
 * Unpacks a slide state with optional progress and direction from the dispatch arguments, passes
 * them to onSlideStateEvent and then reports success. It is built with stickiness set to true.
 */
package com.hihonor.intelligent.core.base.dispatch.api

import unnamed.SlideState

/**
 * 滑动状态观察者
 */
abstract class SlideStateObserver : BaseDispatchObserver(true) {
    override fun dispatch(args: Array<Any?>, callback: DispatchFinishedCallback?) {
        if (args.isEmpty()) {
            callback?.onDispatchFinished(true)
            return
        }

        val slideState = args[0] as SlideState
        // A second argument that is missing or not a Float becomes 0f. For example, an array
        // holding only a state gives progress 0f and direction null.
        val progress = args.getOrNull(1) as? Float ?: 0f  // 缺省时取默认值
        val slideDirection = args.getOrNull(2) as? String

        onSlideStateEvent(slideState, progress, slideDirection)
        callback?.onDispatchFinished(true)
    }

    /**
     * 滑动状态事件回调
     * @param slideState 滑动状态
     * @param progress 滑动进度值
     * @param slideDirection 滑动方向
     */
    abstract fun onSlideStateEvent(slideState: SlideState, progress: Float, slideDirection: String?)
}
