/*
 * Handles express links whose path is /unBind. It aborts any earlier chain and runs the chain
 * built from "CheckExpressCacheRule". When the chain passes and ActionThrottle allows a
 * MyPhoneActivity action, the incoming intent is redirected to MyPhoneActivity, started with page
 * ids, and an "SC0" binding report is sent. The dispatching activity is finished in every callback
 * outcome.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.servicecore.utils.LogUtils
import unnamed.ActionThrottle
import unnamed.AppLogger
import unnamed.IntentNavigator
import unnamed.TaskH5ReportManager

class UnBindDispatchPresenter : IDispatchPresenter {


    /**
     * Holds the running chain so that reset can abort it before another intent builds a new one.
     */
    private var currentRule: IDispatchRule? = null

    override fun match(intent: Intent?): Boolean {
        if (intent?.data?.scheme == "express" &&
            intent.data?.path == "/unBind"
        ) {
            return true
        }
        return false
    }

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.info("dispatch start unBind")
        reset()
        currentRule = DispatchRuleFactory.createDispatchRuleChain("CheckExpressCacheRule")
        currentRule?.checkRule(activity, intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.info("onCheckRuleFinished result is $result")
                if (result) {
                    // If the throttle refuses, no page opens and no report is sent, but the
                    // activity still finishes below.
                    if(ActionThrottle.isValidClassAction(MyPhoneActivity::class.java)) {
                        activity?.let {
                            // The incoming intent is reused, so its data and extras travel to
                            // MyPhoneActivity. With a null activity, setClass is skipped and the
                            // intent keeps its original target.
                            intent?.setClass(it, MyPhoneActivity::class.java)
                        }
                        intent?.let { IntentNavigator.startActivityWithPageIds(activity, it) }
                        LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
                        TaskH5ReportManager.reportExpressBinding("SC0")
                    }
                }

                // Runs whether the chain passed or failed.
                activity?.finish()
            }
        })
        return true
    }

    override fun reset(activity: Activity?) {
        currentRule?.abort()
        currentRule = null
    }

    override fun shouldShowUI(intent: Intent?): Boolean {
        return super.shouldShowUI(intent)
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        return false
    }


}
