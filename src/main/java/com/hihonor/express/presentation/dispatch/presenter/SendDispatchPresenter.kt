/*
 * Handles express-scheme links whose path is /send, opening ExpressSendActivity after the
 * HonorSDKDispatchRule chain passes and the throttle allows it. After a successful launch it
 * records link_page "SB0" in extras, so the click report carries it. The chain's result arrives
 * later in the callback, after which the launching activity is finished, and handleIntent always
 * returns true. reset aborts the pending chain and clears extras.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.R
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.ExpressSendActivity
import java.util.LinkedHashMap
import unnamed.ActionThrottle
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.ServiceConfig
import unnamed.TrackParams

class SendDispatchPresenter : IDispatchPresenter, ExposureClickListener {

    private var currentRule: IDispatchRule? = null
    /**
     * Holds extra tracking values. Only link_page is written, and only after the send screen is
     * launched; reset empties it, so each handleIntent starts empty.
     */
    private var extras = LinkedHashMap<String, String>()

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.log("dispatch start SendActivity")
        // Aborts any previous chain and clears extras before the new chain starts.
        reset()
        //规则
        currentRule = DispatchRuleFactory
            .createDispatchRuleChain("HonorSDKDispatchRule")

        currentRule?.checkRule(activity, intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.log("onCheckRuleFinished result is $result")
                // Launch needs both a passing rule result and ActionThrottle's approval for
                // ExpressSendActivity.
                if (result && ActionThrottle.isValidClassAction(ExpressSendActivity::class.java)) {
                    IntentNavigator.startClassWithPageIds(activity, ExpressSendActivity::class.java)
                    val packageName = IntentNavigator.getQueryParam(intent, "packageName")
                    // A missing or foreign packageName query parameter takes the first transition
                    // pair. This app's own package uses the express_task_open animations.
                    if (packageName != activity?.packageName) {
                        activity?.overridePendingTransition(
                            34209866,
                            34209873
                        )
                    } else {
                        activity?.overridePendingTransition(
                            R.anim.express_task_open_enter,
                            R.anim.express_task_open_exit
                        )
                    }
                    // Written after the launch, so link_page reads "SB0" only when navigation
                    // happened. When the check fails, it is sent as an empty string.
                    extras["link_page"] = "SB0"
                }
                val editParams = TrackParams()
                editParams.put(
                    "click_area",
                    IntentNavigator.getQueryParamOrDefault(intent, "click_area", "") ?: ""
                )
                // Mirrors express_status from the query, or is empty when that parameter is
                // absent.
                editParams.put(
                    "exist_express",
                    IntentNavigator.getQueryParamOrDefault(intent, "express_status", "") ?: ""
                )
                editParams.put("link_page", extras["link_page"] ?: "")
                // The event is sent only when isClickFromCard is present, whatever its value.
                if (IntentNavigator.getQueryParam(intent, "isClickFromCard") != null) {
                    exposureExpressViewClick(editParam = editParams)
                }
                // Runs even when the rules fail, so the dispatching activity is always closed once
                // the chain reports.
                activity?.finish()
            }

        })
        return true
    }

    override fun exposureExpressViewClick(href: String?, editParam: TrackParams?) {
        // href is not used. Nothing is sent when no tracker manager is available.
        val eventInfoAdd = ExpressUtils.buildTrackParams(false, editParam)
        ServiceConfig.getTrackerManager()
            ?.trackEvent(0, AppCodes.codeD, eventInfoAdd)
    }

    override fun match(intent: Intent?): Boolean {
        if (intent == null || intent.data?.scheme != "express") {
            return false
        }
        // Only an exact /send path on the express scheme matches. The host is not checked.
        return intent.data?.path == "/send"
    }

    override fun reset(activity: Activity?) {
        if (currentRule != null) {
            currentRule?.abort()
        }
        currentRule = null
        // Clearing extras here keeps a stale "SB0" from a previous launch out of the next report.
        extras.clear()
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        return false
    }
}
