/*
 * Blocks dispatch while child mode with intelligent parental restriction is on. checkRule reads
 * two secure settings through the given activity. When both equal 1, it fails the rule and opens
 * ChildDialogActivity if the caller is a BaseDialogActivity. Otherwise the rule passes, including
 * when there is no activity or the settings read throws.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.BaseDialogActivity
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import unnamed.DebugLogger

class ParentControlDispatchRule : IDispatchRule {

    private fun isChildModeActive(activity: Activity?): Boolean {
        // A null activity skips the let block and the elvis returns false, so with no activity the
        // rule always passes.
        return  activity?.let {
            try {
                // Both flags default to 0 when unset, so a missing setting reads as off, and both
                // must be 1 to block.
                Settings.Secure.getInt(it.contentResolver,"childmode_status",0)==1 &&
                        Settings.Secure.getInt(it.contentResolver,"parentcontrol_intelligent_restrict",0)==1
            }catch (e:Exception){
                DebugLogger.error("isParentControl error:$e")
                false
            }
        }
            ?: return false
    }
    override fun ruleAlias(): String = "ParentControlDispatchRule"

    private fun showChildDialog(activity: Activity) {
        try {
            val intent = Intent(activity, ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("dialogIntentTag", 3)
            activity.startActivity(intent)
        } catch (e:Throwable){
            DebugLogger.error("showDialogActivity error:$e")
        }


    }

    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck
    ) {
        if (isChildModeActive(activity)){
            // The dialog opens only from dialog-host activities; other callers just receive the
            // failure.
            if (activity is BaseDialogActivity){
                DebugLogger.debug("DialogShowTag: do show childMode dialog")
                showChildDialog(activity)
            }
            ruleCallBack.onCheckRuleFinished(false)
            abort()
        } else {
            ruleCallBack.onCheckRuleFinished(true)
        }
    }

    override fun abort(activity: Activity?) {

    }
}
