/*
 * A chain rule that passes only when the user is logged in and the account country is not
 * restricted. The result arrives asynchronously through the login-state callback. The rule depends
 * on ParentControlDispatchRule on Hiboard products and on no rule otherwise.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.BaseDialogActivity
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.LogUtils
import unnamed.AccountFacade

class AccountCountryDispatchRule :IDispatchRule {

    override fun ruleAlias(): String {
       return "AccountCountryDispatchRule"
    }

    /**
     * Returning null means no prerequisite rule outside Hiboard products.
     */
    override fun dependencies(): MutableList<String>? {
        if (AndroidUtil.isHiboardProduct()){
            return mutableListOf("ParentControlDispatchRule")
        }
        return  null
    }

    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck
    ) {
        var accountFacade = AccountFacade
        // Each time this callback fires, it reports exactly one result.
        accountFacade.registerLoginStateCallback { state ->
            run {
                 if (state) {
                    val inBlackList = accountFacade.isCountryRestricted()
                    if (inBlackList) {
                        // The false result is reported before the country dialog opens, the
                        // reverse of the child-mode rule's order.
                        ruleCallBack.onCheckRuleFinished(false)
                        if (null != activity && activity is BaseDialogActivity) {
                            LogUtils.d("DialogShowTag: do show countryRestricted dialog")
                            openCountryDialog(activity)
                        }

                        abort()
                    } else {
                        ruleCallBack.onCheckRuleFinished(true)
                    }
                } else {
                    // A logged-out state fails the rule without showing any dialog.
                    ruleCallBack.onCheckRuleFinished(false)
                    abort()
                }
            }
        }

    }

    override fun abort(activity: Activity?) {

    }
    private fun openCountryDialog(activity: Activity) {
        try {
            val intent = Intent(activity, ChildDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Tag 2 selects the country-restricted dialog in ChildDialogActivity.
            intent.putExtra("dialogIntentTag", 2)
            activity.startActivity(intent)
        } catch (t: Throwable) {
            LogUtils.e(t)
        }
    }
}
