/*
 * A chain rule that passes only for a logged-in account with a non-empty user ID, and it depends
 * on HonorSDKDispatchRule. The check chains asynchronous steps: a login-state callback, then a
 * UserID request, then a MobileNumber request. The rule reports true once the phone-number reply
 * arrives. A logged-out state or an empty user ID reports false, and the phone-number request is
 * never made.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.utils.AndroidUtil
import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.StringUtils2

class AccountInfoDispatchRule : IDispatchRule {
    override fun ruleAlias(): String {
        return "AccountInfoDispatchRule"
    }

    override fun dependencies(): MutableList<String> {
        return mutableListOf("HonorSDKDispatchRule")
    }

    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck) {
        AccountFacade.registerLoginStateCallback { state ->
            run {
                if (!state) {
                    ruleCallBack.onCheckRuleFinished(false)
                    // This labelled return leaves only the login callback lambda, so the account
                    // requests are skipped.
                    return@registerLoginStateCallback
                }
                // The second argument is true everywhere except on Hiboard products.
                AccountUtil.requestAccountField(
                    AccountUtil.AccountInfoField.UserID,
                    !AndroidUtil.isHiboardProduct()
                ) { code ->
                    if (StringUtils2.isEmpty(code)) {
                        ruleCallBack.onCheckRuleFinished(false)
                    } else {
                        // The phone-number value is not checked, so any reply, including an empty
                        // one, passes the rule.
                        AccountUtil.requestAccountField(
                            AccountUtil.AccountInfoField.MobileNumber,
                            true
                        ) { phoneNumber ->
                            ruleCallBack.onCheckRuleFinished(true)
                        }
                    }
                }
            }
        }
    }

    override fun abort(activity: Activity?) {

    }


}
