/*
 * Runs the "AccountChildModelDispatchRule" rule chain for intents that ask for an account check.
 * handleIntent keeps a weak reference to the activity and starts the chain. When the chain reports
 * back, reset aborts the rule and clears both fields. handleIntent always returns true, whatever
 * the chain decides.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import java.lang.ref.WeakReference

internal class AccountCheckPresenter : IDispatchPresenter {

    private var dispatchRule: IDispatchRule? = null

    private var activityRef: WeakReference<Activity>? = null

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        activityRef = WeakReference(activity)
        // A new chain is built on every call. The callback resets whatever the result is, so no
        // rule or activity reference outlives one check.
        dispatchRule = DispatchRuleFactory.createDispatchRuleChain("AccountChildModelDispatchRule")
        dispatchRule?.checkRule(activityRef?.get(), intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                reset()
            }
        })
        return true
    }

    override fun reset(activity: Activity?) {
        dispatchRule?.abort()
        dispatchRule = null
        activityRef = null
    }

    override fun match(intent: Intent?): Boolean {

        // Only an extra of exactly 1 matches. A missing extra reads as 0, so intents without it do
        // not match.
        return intent != null && intent.getIntExtra("checkAccount", 0) == 1
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        return super.shouldShowProgress(intent)
    }

    override fun shouldShowUI(intent: Intent?): Boolean {
        return super.shouldShowUI(intent)
    }
}
