/*
 * Handles express links whose path is /track. handleIntent aborts any earlier rule chain, clears
 * the shared track session and runs the chain built from "HonorSDKDispatchRule". When the chain
 * passes, the callback stores the trackingNo query value and calls handleTrackLink, which routes
 * by card count and session status. If cards exist and status is 1, onFront is called; if cards
 * exist with any other status, judgeOrderInfo(activity, 1) runs; otherwise QuickBindPhoneActivity
 * opens. Separately, a login-state callback calls judgeOrderInfo(activity, 2) whenever it reports
 * logged out.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.R
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.express.utils.AndroidUtil
import unnamed.AccountFacade
import unnamed.AppLogger
import unnamed.ExpressTrackManager
import unnamed.IntentNavigator
import unnamed.ServiceControlManager

class TrickDispatchPresenter : IDispatchPresenter {
    private val trackRepository = ServiceControlManager.getInstance()
    private val trackSession = ExpressTrackManager.getInstance()

    /**
     * Holds the running chain so that reset can abort it before a new intent builds another.
     */
    private var currentRule: IDispatchRule? = null

    /**
     * Both the scheme and the path must match exactly. A null intent or null data makes the
     * comparison fail, so the result is false.
     */
    override fun match(intent: Intent?): Boolean {
        if (intent?.data?.scheme == "express" &&
            intent.data?.path == "/track"
        ) {
            return true
        }
        return false
    }

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.info("dispatch start track")
        // The earlier chain is aborted before the session is cleared and a new chain is created,
        // in that order.
        reset()
        resetTrackState()
        // The login callback is registered on every handleIntent call. Its logged-out branch runs
        // apart from the rule chain's result.
        AccountFacade.registerLoginStateCallback { state -> run {
            if (!state) {
                trackSession.judgeOrderInfo(activity, 2)
            }
        } }
        currentRule = DispatchRuleFactory.createDispatchRuleChain("HonorSDKDispatchRule")
        currentRule?.checkRule(activity, intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.info("onCheckRuleFinished result is $result")
                if (result){
                    // resetTrackState set trackingNo to null above, so the only value the session
                    // holds here comes from this intent's query.
                    val trackingNo = IntentNavigator.getQueryParamOrDefault(intent, "trackingNo")
                    trackSession.trackingNo = trackingNo
                    handleTrackLink(activity)
                } else {
                    // When the chain fails, the activity closes without opening any page.
                    activity?.finish()
                }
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
        // No progress indicator is requested for track links.
        return false
    }

    /**
     * Puts the session back to its start values: loaded false, status -1, no tracking number and
     * no card. A status of 1 left from an earlier link therefore does not reach onFront unless
     * something sets it again before handleTrackLink.
     */
    private fun resetTrackState() {
        trackSession.loaded = false
        trackSession.status = -1
        trackSession.trackingNo = null
        trackSession.cardItem = null
    }

    /**
     * Starts the phone-bind page in a fresh cleared task with isTextMagic set to true, then
     * finishes the current activity.
     */
    private fun openQuickBindPhone(activity: Activity?) {
        val intent = Intent(activity, QuickBindPhoneActivity::class.java)
        intent.putExtra("isTextMagic", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AndroidUtil.startActivityWithAnimation(
            activity,
            intent,
            R.anim.express_wallpaper_close_enter,
            R.anim.express_wallpaper_close_exit
        )
        activity?.finish()
    }

    private fun handleTrackLink(activity: Activity?){
        val liveData = trackRepository.cardLiveData
        // The count falls back to -1 when the live data or its value is null. A missing value
        // therefore takes the bind-phone branch, just as a count of 0 does.
        val count = liveData?.value?.count ?: -1
        if (count > 0) {
            if (trackSession.status == 1) {
                activity?.let {
                    trackSession.onFront(
                        it,
                        trackSession.cardItem,
                        1
                    )
                }
            }  else {
                trackSession.judgeOrderInfo(activity, 1)
            }

        } else {
            openQuickBindPhone(activity)
        }
    }
}
