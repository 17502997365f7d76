/*
 * Maps the integer rule failure codes 1 to 4 to named reasons.
 */
package com.hihonor.feed.dispatch.presenter

enum class AccountRuleFailReason(val reason: Int) {
    /**
     * 规则拦截原因：未登录
     */
    REASON_UN_LOGIN(1),

    /**
     * 规则拦截原因：国家拦截
     */
    REASON_COUNTRY_RESTRICTED(2),

    /**
     * 规则拦截原因：儿童账户模式
     */
    REASON_CHILD_MODE(3),

    /**
     * 规则拦截原因：未家长控制授权
     */
    REASON_PARENT_CONTROL(4);

    companion object {
        /**
         * Unknown codes, such as the callback's default 0, return null.
         */
        fun getReason(reasonCode: Int): AccountRuleFailReason? = values().find { it.reason == reasonCode }
    }
}
