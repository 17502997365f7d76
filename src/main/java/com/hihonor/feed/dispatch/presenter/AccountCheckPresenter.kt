/*
 * Handles intents carrying checkAccount=1 by running the rule registered as
 * "AccountChildModelDispatchRule" and passing its verdict to the caller's callback. Each dispatch
 * aborts any earlier rule, stores the new one in dispatchRule and holds the activity only weakly.
 * reset() aborts the rule and clears both fields.
 */
package com.hihonor.feed.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.feed.dispatch.api.DispatchRuleFactory
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference
import unnamed.DispatchResult

class AccountCheckPresenter : IDispatchPresenter {
    private var dispatchRule: IDispatchRule? = null
    private var mActivity: WeakReference<Activity>? = null
    override fun dispatch(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck?,
        needPrompt: Boolean
    ): DispatchResult {
        // A weak reference keeps a pending rule from holding the activity alive, so the rule
        // receives whatever get() returns, which may be null.
        mActivity = WeakReference(activity)
        dispatchRule?.abort()
        val rule = DispatchRuleFactory.createDispatchRuleChain("AccountChildModelDispatchRule")
        dispatchRule = rule
        rule?.checkRule(
            mActivity?.get(),
            intent,
            object : RuleCheckCallBck {
                override fun onCheckRuleFinished(result: Boolean, reason: Int) {
                    Logger.i(
                        TAG,
                        "onCheckRuleFinished result = $result, reason = $reason"
                    )
                    // reset() aborts and clears this chain, if still current, before the caller's callback runs.
                    if (dispatchRule === rule) {
                        reset()
                    }
                    // The caller's callback still runs when a newer dispatch has replaced this
                    // rule, so stale results also reach it.
                    ruleCallBack?.onCheckRuleFinished(result, reason)
                }
            },
            needPrompt
        )
        // Always returns true. The rule's real verdict arrives only through ruleCallBack, possibly
        // later.
        return DispatchResult(true)
    }

    override fun reset(activity: Activity?) {
        dispatchRule?.abort()
        dispatchRule = null
        mActivity = null
    }

    /**
     * A missing extra reads as 0, so only an explicit 1 matches.
     */
    override fun match(intent: Intent?): Boolean = intent != null && intent.getIntExtra("checkAccount", 0) == 1

    companion object {
        private const val TAG = "FEED_DISPATCH:AccountCheckPresenter"
    }
}
