/*
 * Handles express-scheme links whose path is /main. It builds the HonorSDKDispatchRule chain and,
 * when the chain reports its result, opens the express list screen if the rules pass and the
 * throttle allows it. It then sends a click event when the link came from a card and finishes the
 * launching activity. Only one chain is live at a time, because handleIntent and reset abort the
 * previous one. handleIntent always returns true, since the outcome is delivered later through the
 * callback.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.R
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.servicecore.utils.LogUtils
import java.util.LinkedHashMap
import unnamed.ActionThrottle
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.ServiceConfig
import unnamed.TaskH5ReportManager
import unnamed.TrackParams

class MainDispatchPresenter : IDispatchPresenter, ExposureClickListener {

    /**
     * Chain started by the latest handleIntent, kept so reset can abort it.
     */
    private var currentRule: IDispatchRule? = null
    private var extras = LinkedHashMap<String, String>()

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.log("dispatch start Main")

        // Aborts a chain still running from an earlier intent, so only the newest chain's callback
        // drives navigation.
        reset()
        //规则
        currentRule = DispatchRuleFactory
            .createDispatchRuleChain("HonorSDKDispatchRule")

        // The callback can run after handleIntent has returned. activity and intent are captured
        // as they are and may be null, in which case the activity calls are skipped.
        currentRule?.checkRule(activity, intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.log("onCheckRuleFinished result is $result")
                extras.clear()
                // Navigation needs both a passing rule result and ActionThrottle's approval for
                // ExpressListActivity. Otherwise only the tracking and finish steps below run.
                if (result && ActionThrottle.isValidClassAction(ExpressListActivity::class.java)) {
                    IntentNavigator.startClassWithPageIds(activity, ExpressListActivity::class.java)
                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
                    TaskH5ReportManager.reportExpressBinding("S90")
                    val packageName =
                        IntentNavigator.getQueryParam(intent, "packageName")
                    // A missing or foreign packageName query parameter takes the first transition
                    // pair. A value equal to this app's package uses the express_task_open
                    // animations.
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
                }
                // Empty string when express_status is absent. The value "1" also decides whether
                // has_predict_time is filled below.
                val landFromValue =
                    IntentNavigator.getQueryParamOrDefault(intent, "express_status", "") ?: ""
                val editParams = TrackParams()
                editParams.put(
                    "click_area",
                    IntentNavigator.getQueryParamOrDefault(intent, "click_area", "") ?: ""
                )
                editParams.put("exist_express", landFromValue)
                editParams.put("link_page", extras["link_page"] ?: "")
                // has_predict_time is copied from the query only when express_status is "1". For
                // example, express_status=0 sends an empty has_predict_time whatever the query
                // holds.
                editParams.put(
                    "has_predict_time",
                    if (landFromValue == "1") IntentNavigator.getQueryParamOrDefault(
                        intent,
                        "has_predict_time",
                        ""
                    )
                            ?: "" else ""
                )
                // The event is sent whenever isClickFromCard is present, whatever its value.
                if (IntentNavigator.getQueryParam(intent, "isClickFromCard") != null) {
                    exposureExpressViewClick(editParam = editParams)
                }
                // Runs whether or not the rules passed, so the dispatching activity is closed once
                // the chain reports.
                activity?.finish()
            }

        })
        return true
    }

    override fun exposureExpressViewClick(href: String?, editParam: TrackParams?) {
        // href is not used. The event is tracked under 0 and AppCodes.codeD, and nothing is sent
        // when no tracker manager is available.
        val eventInfoAdd = ExpressUtils.buildTrackParams(false, editParam)
        ServiceConfig.getTrackerManager()
            ?.trackEvent(0, AppCodes.codeD, eventInfoAdd)
    }

    override fun match(intent: Intent?): Boolean {
        if (intent == null || intent.data?.scheme != "express") {
            return false
        }
        return intent.data?.path == "/main"
    }

    /**
     * The activity argument is ignored. The running chain, if any, is aborted and dropped.
     */
    override fun reset(activity: Activity?) {
        if (currentRule != null) {
            currentRule?.abort()
        }
        currentRule = null
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        return false
    }
}
