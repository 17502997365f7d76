package com.hihonor.feed.dispatch.api

import android.app.Activity
import android.content.Intent
import unnamed.DispatchResult

/**
 * 功能：分发器-父类
 */
interface IDispatchPresenter {

    /**
     * 是否可以处理当前的intent
     * @param intent intent
     */
    fun match(intent: Intent?): Boolean

    /**
     * 是否更新UI
     * @param intent intent
     */
    fun shouldShowUI(intent: Intent?): Boolean {
        // Defaults to false, so a presenter shows no UI unless it overrides this.
        return false
    }

    /**
     * 是否展示loading动画
     * @param intent intent
     */
    fun shouldShowProgress(intent: Intent?): Boolean {
        // Defaults to false, so no loading animation is shown unless overridden.
        return false
    }

    /**
     * 分发
     * @param activity activity
     * @param intent intent
     * @param ruleCalBck 分发/检测结果的通知者
     * @param needPrompt 是否需要提示
     * @return 分发结果
     */
    fun dispatch(
        activity: Activity?,
        intent: Intent?,
        ruleCalBck: RuleCheckCallBck? = null,
        needPrompt: Boolean = true
    ): DispatchResult

    /**
     * 重置规则链的执行
     */
    fun reset(activity: Activity? = null)

    /**
     * 设置规则链的延迟执行时间
     */
    fun setDelayTime(delayTime: Long) {}
}
