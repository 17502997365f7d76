/*
 * A chain rule that fails when the account is in child mode, and it names
 * AccountCountryDispatchRule as its dependency. The check is synchronous and calls the callback
 * once. In child mode it first opens the child dialog, but only when the activity is a
 * BaseDialogActivity, and then reports false. Otherwise it reports true.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.BaseDialogActivity
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import unnamed.AccountFacade
import unnamed.AppLogger

class AccountChildModeDispatchRule : IDispatchRule {

    override fun ruleAlias(): String {
        return "AccountChildModelDispatchRule"
    }

    override fun dependencies(): MutableList<String> {
        return mutableListOf("AccountCountryDispatchRule")
    }

    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck) {
        var accountChildMode = AccountFacade.isChildMode()
        if (accountChildMode) {
            // Activities that are not BaseDialogActivity get no dialog, yet the rule still fails.
            if (null != activity && activity is BaseDialogActivity) {
                AppLogger.info("DialogShowTag: do show childMode dialog")
                showChildModeDialog(activity)
            }
            ruleCallBack.onCheckRuleFinished(false)
            abort()
            return
        }
        ruleCallBack.onCheckRuleFinished(true)
    }

    override fun abort(activity: Activity?) {

    }

    /**
     * Any Throwable thrown while starting the dialog is only logged. The false result is reported
     * either way.
     */
    private fun showChildModeDialog(activity: Activity) {
        try {
            val intent = Intent(activity, ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Tag 1 selects the child-mode dialog; the country rule opens the same activity with
            // tag 2.
            intent.putExtra("dialogIntentTag", 1)
            activity.startActivity(intent)
        } catch (t: Throwable) {
            AppLogger.error("showDialogActivity error:" + t)
        }
    }

}
