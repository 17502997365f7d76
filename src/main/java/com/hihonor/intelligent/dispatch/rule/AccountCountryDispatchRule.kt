/*
 * Checks login state and country restriction, and reports the result from inside a login-state
 * callback rather than when checkRule returns. A logged-out state reports false. A logged-in user
 * in a restricted country gets dialog tag 2 and the account dialog, and the rule reports false.
 * Any other logged-in state reports true.
 */
package com.hihonor.intelligent.dispatch.rule

import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import unnamed.AccountDialogDispatchHelper
import unnamed.AccountFacade

class AccountCountryDispatchRule : IDispatchRule{
    override fun checkRule(intent: Intent?, ruleCallBack: RuleCheckCallBck) {
        // checkRule returns once the callback is registered; ruleCallBack is called only when
        // AccountFacade delivers a login state.
        AccountFacade.registerLoginStateCallback { isLogin ->
            if(isLogin){
                if (AccountFacade.isCountryRestricted()) {
                    AccountDialogDispatchHelper.setDialogIntentTag(2)
                    AccountDialogDispatchHelper.onAccountDialogTrigger()
                    ruleCallBack.onCheckRuleFinished(false)
                    abort()
                    return@registerLoginStateCallback
                }

                ruleCallBack.onCheckRuleFinished(true)
            } else {
                ruleCallBack.onCheckRuleFinished(false)
                abort()
            }
        }
    }

    override fun abort() {

    }

    override fun ruleAlias(): String = RULE_ALIAS

    companion object {
        const val RULE_ALIAS = "AccountCountryDispatchRule"
    }
}
