package com.hihonor.express.presentation.dispatch.api

import android.app.Activity
import android.content.Intent

/**
 * 分发规则
 */
interface IDispatchRule {

    fun checkRule(
            activity: Activity?,
            intent: Intent?,
            ruleCallBack: RuleCheckCallBck
    )

    /**
     * activity defaults to null, which is how DispatchRuleChain aborts each rule.
     */
    fun abort(activity: Activity? = null)

    /**
     * Called by a rule as its check starts; a rule with nothing to reset keeps this default.
     */
    fun prepareCheck() {}

    fun ruleAlias(): String

    /**
     * The default returns null; override to list rule aliases.
     */
    fun dependencies(): List<String>? {
        return null
    }
}
