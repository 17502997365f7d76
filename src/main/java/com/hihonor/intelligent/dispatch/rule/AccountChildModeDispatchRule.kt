/*
 * Blocks dispatch for child accounts. For a child account it tags the dialog intent with 1,
 * signals changes to two switch keys, triggers the account dialog and reports false. Otherwise it
 * reports true straight away. Its dependency on the country rule is declared through
 * dependencies() for the registry.
 */
package com.hihonor.intelligent.dispatch.rule

import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import unnamed.AccountDialogDispatchHelper
import unnamed.AccountFacade
import unnamed.SwitchSettingsHelper
import unnamed.appContext

class AccountChildModeDispatchRule : IDispatchRule{
    override fun checkRule(intent: Intent?, ruleCallBack: RuleCheckCallBck) {
        if (AccountFacade.isChild()) {
            AccountDialogDispatchHelper.setDialogIntentTag(1)
            SwitchSettingsHelper.onSwitchChanged(appContext, HIBOARD_SWITCH)
            SwitchSettingsHelper.onSwitchChanged(appContext, NOS_SWITCH)
            AccountDialogDispatchHelper.onAccountDialogTrigger()
            ruleCallBack.onCheckRuleFinished(false)
            abort()
            return
        }

        ruleCallBack.onCheckRuleFinished(true)
    }

    override fun abort() {

    }

    override fun ruleAlias(): String = RULE_ALIAS

    /**
     * Names the country rule's alias as this rule's only dependency, which the registry reads when
     * it builds a chain.
     */
    override fun dependencies(): List<String> {
        return listOf(AccountCountryDispatchRule.RULE_ALIAS)
    }

    companion object {
        /**
         * Key under which this rule is looked up in DispatchRuleRegistry; AccountCheckPresenter
         * passes it to createRuleChain.
         */
        const val RULE_ALIAS = "AccountChildModelDispatchRule"
        const val HIBOARD_SWITCH = "hiboard_recommendationSwitch"
        const val NOS_SWITCH = "nosBetterSwitch"
    }
}
