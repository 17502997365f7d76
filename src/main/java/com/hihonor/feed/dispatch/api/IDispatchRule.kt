package com.hihonor.feed.dispatch.api

import android.app.Activity
import android.content.Intent

/**
 * 分发规则接口
 */
interface IDispatchRule {
    /**
     * Check rule
     *
     * @param activity
     * @param intent
     * @param ruleCallBack 检测结果回调
     * @param  showPrompt 是否需要提示
     */
    fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck,
        showPrompt: Boolean
    )

    /**
     * Abort
     *
     * @param activity 当前的Activity
     */
    fun abort(activity: Activity? = null)

    /**
     * Shown in the chain's rule list and timing logs.
     */
    fun ruleAlias(): String

    /**
     * null means no declared dependencies; DispatchRuleChain also returns this default.
     */
    fun dependencies(): List<String>? {
        return null
    }
}
