package com.hihonor.intelligent.base.dispatch

/**
 * 规则检测结果回调
 */
interface RuleCheckCallBck {
    /**
     * 规则检测结束
     *
     * [passed] true 检测通过, false 检测未通过
     */
    fun onCheckRuleFinished(passed: Boolean)
}
