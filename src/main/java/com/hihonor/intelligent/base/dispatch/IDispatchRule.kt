package com.hihonor.intelligent.base.dispatch

import android.content.Intent

/**
 * 分发规则
 */
interface IDispatchRule {

    /**
     * 规则对应的别名
     */
    fun ruleAlias() : String

    /**
     * 依赖规则
     */
    fun dependencies(): List<String>? = null


    /**
     * 检测规则是否通过
     *
     * [intent]请求中包含的参数
     * [callBck]回调, [RuleCheckCallBck.onCheckRuleFinished]
     */
    fun checkRule(intent: Intent?, callBck: RuleCheckCallBck)

    /**
     * 终止规则检测
     */
    fun abort()
}
