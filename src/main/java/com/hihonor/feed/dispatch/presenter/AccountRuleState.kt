package com.hihonor.feed.dispatch.presenter

/**
 * 规则状态
 */
enum class AccountRuleState {
    /**
     * 未知状态
     */
    RULE_UN_KNOW,

    /**
     * 不需要检查
     */
    RULE_NO_NEED_CHECK,

    /**
     * 正在检查中
     */
    RULE_CHECKING,

    /**
     * 检查通过
     */
    RULE_SUCCESS,

    /**
     * 检查失败
     */
    RULE_FAIL
}
