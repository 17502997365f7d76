/*
 * Reports its verdict asynchronously from the lambda passed to
 * AccountFacade.registerLoginStateCallback, which receives a login flag. When logged out, it fails
 * with REASON_UN_LOGIN (1). When logged in but country-restricted, it fails with
 * REASON_COUNTRY_RESTRICTED (2) and may open ChildDialogActivity with tag 2. Otherwise it succeeds
 * with reason 0. It lists "ParentControlDispatchRule" as its dependency.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.Intent
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.AccountRuleFailReason
import com.hihonor.feed.ui.base.BaseDialogActivity
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.feed.ui.page.base.FeedDialogActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import unnamed.AccountFacade

class AccountCountryDispatchRule : IDispatchRule {
    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck,
        needPrompt: Boolean
    ) {
        Logger.d(TAG, "checkRule needPrompt=$needPrompt")
        // checkRule returns before any verdict. The activity and the callback are captured by the
        // lambda and used whenever it runs.
        AccountFacade.registerLoginStateCallback {
            if (it) {
                if (AccountFacade.isCountryRestricted()) {
                    // Unlike the child-mode rule, this rule tells the caller about the failure
                    // before the dialog is started.
                    ruleCallBack.onCheckRuleFinished(
                        false,
                        AccountRuleFailReason.REASON_COUNTRY_RESTRICTED.reason
                    )
                    activity?.let { hostActivity ->
                        if (needPrompt && (hostActivity is BaseDialogActivity ||
                                hostActivity is FeedDialogActivity)) {
                            Logger.d(
                                TAG,
                                "DialogShowTag: do show countryRestricted dialog"
                            )
                            showDialogActivity(hostActivity)
                        }
                    }
                    abort()
                } else {
                    Logger.d(TAG,"CountryRestricted false")
                    ruleCallBack.onCheckRuleFinished(true)
                }
            } else {
                Logger.d(TAG,"isLogin =false")
                // The logged-out path never prompts, whatever needPrompt is.
                ruleCallBack.onCheckRuleFinished(false, AccountRuleFailReason.REASON_UN_LOGIN.reason)
                abort()
            }
        }
    }

    private fun showDialogActivity(activity: Activity) {
        try {
            val intent = Intent(activity, ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Tag 2 marks the country dialog, while the child-mode rule uses 1.
            intent.putExtra("dialogIntentTag", 2)
            startActivitySafely(activity, intent)
        } catch (e: Throwable) {
            // Launch failures are only logged, because the verdict has already been delivered.
            Logger.e(TAG, e)
        }
    }

    /**
     * Empty, so the abort() calls after each failure do nothing.
     */
    override fun abort(activity: Activity?) {}

    override fun dependencies(): List<String> = listOf("ParentControlDispatchRule")

    override fun ruleAlias(): String = "AccountCountryDispatchRule"

    companion object {
        private const val TAG = "FEED_DISPATCH:AccountCountryDispatchRule"
    }
}
