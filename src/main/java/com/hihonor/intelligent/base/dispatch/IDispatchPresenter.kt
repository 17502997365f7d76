/*
 * Handles an Intent: match tests whether it applies and dispatch handles it. Implementations must
 * supply reset; the delay, progress and UI hooks default to nothing or false.
 */
package com.hihonor.intelligent.base.dispatch

import android.content.Intent

/**
 * 负责分发
 */
interface IDispatchPresenter {
    /**
     * 分发
     */
    fun dispatch(intent: Intent?): Boolean

    /**
     * 数据是否匹配
     */
    fun match(intent: Intent?): Boolean

    /**
     * 设置延迟时间
     */
    fun setDelayTime(delayTime: Long) { }

    /**
     * 是否显示加载状态
     */
    fun shouldShowProgress(intent: Intent?): Boolean { return false }

    /**
     * 是否显示UI
     */
    fun shouldShowUI(intent: Intent?): Boolean { return false }

    fun reset()
}
