/*
 * Blocks the flow when AccountFacade.isAgreementSigned() returns true, reporting REASON_CHILD_MODE
 * (3) synchronously. Otherwise it reports success with the default reason 0. Its alias is the one
 * AccountCheckPresenter requests, and it lists "AccountCountryDispatchRule" as its dependency.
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

class AccountChildModeDispatchRule : IDispatchRule {
    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck,
        needPrompt: Boolean
    ) {
        val isChild = AccountFacade.isAgreementSigned()
        Logger.d(TAG, "checkRule needPrompt=$needPrompt,isChildByLocal = $isChild")
        if (isChild) {
            activity?.let {
                // The dialog opens only when prompting is requested and the host is a
                // BaseDialogActivity or FeedDialogActivity. A null or other activity gets the
                // failure with no dialog.
                if (needPrompt && (it is BaseDialogActivity ||
                        it is FeedDialogActivity)) {
                    Logger.d(
                        TAG,
                        "DialogShowTag: do show childMode dialog"
                    )
                    showDialogActivity(it)
                }
            }
            // Runs after the dialog launch attempt, and showDialogActivity catches every
            // Throwable, so a failed launch cannot skip this report.
            ruleCallBack.onCheckRuleFinished(false, AccountRuleFailReason.REASON_CHILD_MODE.reason)
            abort()
        } else {
            ruleCallBack.onCheckRuleFinished(true)
        }
    }

    private fun showDialogActivity(activity: Activity) {
        try {
            val intent = Intent(activity, ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Tag 1 marks the child-mode dialog, while the country rule uses 2 for the same
            // activity.
            intent.putExtra("dialogIntentTag", 1)
            startActivitySafely(activity, intent)
        } catch (e: Throwable) {
            Logger.e(TAG, "showDialogActivity error:$e")
        }
    }

    /**
     * Empty, so the abort() call in checkRule does nothing.
     */
    override fun abort(activity: Activity?) {}

    override fun dependencies(): List<String>  = listOf("AccountCountryDispatchRule")

    override fun ruleAlias(): String = "AccountChildModelDispatchRule"

    companion object {
        private const val TAG = "FEED_DISPATCH:AccountChildModelDispatchRule"
    }
}
