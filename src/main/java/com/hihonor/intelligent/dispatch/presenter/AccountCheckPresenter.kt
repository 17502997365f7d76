/*
 * Handles intents flagged for an account check. It runs the rule chain that DispatchRuleRegistry
 * builds from the child-mode rule's alias, then drops the chain once it reports a result.
 */
package com.hihonor.intelligent.dispatch.presenter

import android.content.Intent
import com.hihonor.intelligent.base.dispatch.IDispatchPresenter
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.dispatch.RuleCheckCallBck
import com.hihonor.intelligent.dispatch.rule.AccountChildModeDispatchRule
import unnamed.DispatchRuleRegistry

class AccountCheckPresenter : IDispatchPresenter {
    private var dispatchRule: IDispatchRule? = null

    /**
     * Always returns true, even when no chain was built. The callback resets on either result, so
     * reset may run before checkRule returns.
     */
    override fun dispatch(intent: Intent?): Boolean {
        dispatchRule =
            DispatchRuleRegistry.createRuleChain(AccountChildModeDispatchRule.RULE_ALIAS)
        dispatchRule?.checkRule(intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(contain: Boolean) {
                reset()
            }
        })
        return true
    }

    override fun reset() {
        dispatchRule?.abort()
        dispatchRule = null
    }

    override fun match(intent: Intent?): Boolean {
        // Only an int extra "checkAccount" equal to 1 matches; a null intent yields null, which is
        // not 1.
        return intent?.getIntExtra("checkAccount", 0) == 1
    }
}
