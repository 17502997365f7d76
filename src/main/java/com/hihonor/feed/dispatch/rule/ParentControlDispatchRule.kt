/*
 * Blocks dispatch while the device's child mode and its intelligent restriction are both on, as
 * read from two secure settings. In that case checkRule reports failure with the parent-control
 * reason. When a prompt is wanted and the caller is one of the dialog activities, it first starts
 * ChildDialogActivity in a new task. Otherwise the rule passes. It holds no state, so abort does
 * nothing.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.AccountRuleFailReason
import com.hihonor.feed.ui.base.BaseDialogActivity
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.feed.ui.page.base.FeedDialogActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

internal class ParentControlDispatchRule : IDispatchRule {
    override fun ruleAlias(): String {
        return "ParentControlDispatchRule"
    }

    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck, needPrompt: Boolean) {
        val isChildModeAndIntelligent: Boolean = isParentControl(activity)
        Logger.i(TAG, "checkRule needPrompt=${needPrompt} ,isParentControl = $isChildModeAndIntelligent")
        if (isChildModeAndIntelligent) {
            // The dialog is only an extra prompt; the failure below is reported whether or not it
            // is shown.
            if (activity != null && needPrompt && (activity is BaseDialogActivity || activity is FeedDialogActivity)) {
                Logger.i(TAG, "DialogShowTag: do show childMode dialog")
                showDialogActivity(activity)
            }
            ruleCallBack.onCheckRuleFinished(false, AccountRuleFailReason.REASON_PARENT_CONTROL.reason)
            abort()
        } else {
            ruleCallBack.onCheckRuleFinished(true)
        }
    }

    /**
     * A null activity or any error reading the settings counts as not controlled, so the rule
     * passes. Missing keys read as 0. Example: childmode_status 1 with
     * parentcontrol_intelligent_restrict 0 gives false.
     */
    private fun isParentControl(activity: Activity?): Boolean {
        if (activity != null) {
            return try {
                val childModeStatus = Settings.Secure.getInt(
                    activity.contentResolver, "childmode_status", 0
                )
                val childModeIntelligentStatus = Settings.Secure.getInt(
                    activity.contentResolver,
                    "parentcontrol_intelligent_restrict", 0
                )
                childModeStatus == 1 && childModeIntelligentStatus == 1
            } catch (e: Exception) {
                Logger.e(TAG, e)
                return false
            }
        }
        return false
    }

    private fun showDialogActivity(activity: Activity) {
            try {
                val intent = Intent(activity, ChildDialogActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("dialogIntentTag", 3)
                }
                activity.startActivitySafely(intent)
            } catch (e: Throwable) {
                Logger.e(TAG, e)
            }
    }

    override fun abort(activity: Activity?) {
        // Do nothing
    }

    override fun dependencies(): List<String>? {
        // Uses the interface default; no alias is added here.
        return super.dependencies()
    }

    companion object {
        private const val TAG = "FEED_DISPATCH:ParentControlDispatchRule"
    }
}
