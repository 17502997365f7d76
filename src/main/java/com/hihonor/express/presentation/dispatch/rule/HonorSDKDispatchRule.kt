/*
 * Gates dispatch on the account login state. checkRule registers a login-state callback. When it
 * fires, a sensitive-info log entry is written; a signed-in user then passes immediately. A
 * signed-out user either fails at once when the app-existence check is false, or has view model
 * data cleared and is sent to AccountBridgeActivity. On that last path the callback is stored, and
 * accountObserver waits on the ACCOUNT_BRIDGE_ACTIVITY_EVENT channel for the bridge's answer.
 * unregisterObserver, reached from checkRule and abort, detaches that observer and forgets the
 * callback.
 */
package com.hihonor.express.presentation.dispatch.rule

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import unnamed.DataServiceControl
import unnamed.ServiceControlManager
import com.hihonor.express.presentation.ui.activity.AccountBridgeActivity
import com.hihonor.express.utils.AndroidUtil
import unnamed.AccountUtil
import unnamed.AppContextHolder
import unnamed.DebugLogger
import unnamed.AccountFacade
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils

class HonorSDKDispatchRule : IDispatchRule {

    private val viewModel: DataServiceControl = ServiceControlManager.getInstance()
    private var ruleCallBack: RuleCheckCallBck? = null

    override fun ruleAlias(): String = "HonorSDKDispatchRule"
    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck
    ) {
        // Clears any listener and callback left by an earlier check, so an old bridge result
        // cannot complete this one.
        unregisterObserver()
        // The result is reported from inside this callback, so checkRule returns before the rule
        // finishes.
        AccountFacade.registerLoginStateCallback {
            DebugLogger.debug("HonorSDKDispatchRule isLogin:$it")
            AndroidUtil.launch {
                SensInfoLogUtils.printSensLog(
                    218110220,
                    "servicecenter",
                    "\u5feb\u670d\u52a1",
                    "servicecenter",
                    "com.hihonor.servicecenter",
                    "checkRule",
                    "\u8bfb\u53d6\u5e94\u7528\u8f6f\u4ef6\u5217\u8868"
                )
                // Falls back to the global context when no activity is given.
                val context = activity ?: AppContextHolder.globalContext
                val appExist = HonorCardUtils.isExistOfApp(
                    context, AccountUtil.getAuthorizationHeader(activity)
                )
                // it is the login flag passed to the callback. When it is true, the rule passes
                // without running the app check's outcome.
                if (it){
                    ruleCallBack.onCheckRuleFinished(true)
                } else {
                    // Signed out and the app check failed: cached data is cleared and the rule
                    // fails immediately, with no callback stored.
                    if (!appExist){
                        viewModel?.clearDataAndExit()
                        ruleCallBack.onCheckRuleFinished(false)
                    } else {
                        // The callback is stored only on this path, because only here does the
                        // result arrive later through accountObserver.
                        this@HonorSDKDispatchRule.ruleCallBack = ruleCallBack

                        viewModel?.clearDataAndExit()
                        // The observer is attached before the activity starts, so it is already
                        // listening when the bridge posts its result.
                        LiveEventBus.get("ACCOUNT_BRIDGE_ACTIVITY_EVENT", String::class.java)
                            .observeForever(accountObserver)
                        val intent = Intent(
                            AppContextHolder.globalContext,
                            AccountBridgeActivity::class.java
                        )
                        // An activity can start the bridge directly. The application context needs
                        // FLAG_ACTIVITY_NEW_TASK, which the else branch adds.
                        if (activity != null) {
                            activity.startActivitySafely(intent)

                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            AppContextHolder.globalContext.startActivitySafely(intent)

                        }
                    }
                }
            }
        }

    }

    private fun unregisterObserver() {
        LiveEventBus.get("ACCOUNT_BRIDGE_ACTIVITY_EVENT", String::class.java)
            .removeObserver(accountObserver)
        ruleCallBack = null
    }

    override fun abort(activity: Activity?) {
        unregisterObserver()
    }

    override fun dependencies(): List<String> {
        return listOf("privacyDispatchRule")
    }

    /**
     * 设置监听器
     */
    private val accountObserver: Observer<String> by lazy {
        Observer<String> {
            // Detaches itself first, so each registration handles a single event.
            LiveEventBus.get("ACCOUNT_BRIDGE_ACTIVITY_EVENT", String::class.java)
                .removeObserver(accountObserver)
            // Only the exact string "Login Succeed" counts as success; any other payload fails the
            // rule.
            if (it == "Login Succeed"){
                if (AndroidUtil.isHiboardProduct()){
                    AccountFacade.configureState(true)
                }
                ruleCallBack?.onCheckRuleFinished(true)
            } else {
                ruleCallBack?.onCheckRuleFinished(false)
            }
            // Cleared so a repeated event or a later abort finds nothing to call.
            ruleCallBack = null
        }
    }
}
