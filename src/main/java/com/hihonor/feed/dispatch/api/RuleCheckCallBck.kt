package com.hihonor.feed.dispatch.api

/**
 * Delivers one verdict per rule check; reason defaults to 0, which no AccountRuleFailReason uses.
 */
interface RuleCheckCallBck {

    /**
     * 检查结果返回
     *
     * @param result 是否合规
     * @param reason 若不合规，则返回值 ，规则见：FailReason
     */
    fun onCheckRuleFinished(result: Boolean, reason: Int = 0)
}
