package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Intent
import com.hihonor.express.R
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.servicecore.utils.LogUtils
import unnamed.ActionThrottle
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.DataServiceControl
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.SyncMode
import unnamed.SyncStateController
import unnamed.TaskH5ReportManager
import unnamed.TrackParams

internal class BindDispatchPresenter : IDispatchPresenter, ExposureClickListener {

    private var dispatchRule: IDispatchRule? = null

    /**
     * Supplies the card live data whose count decides between the list, phone and quick bind
     * routes.
     */
    private val bindRepository: DataServiceControl = ServiceControlManager.getInstance()

    /**
     * link page reported with the exposure click event
     */
    private var reportParams :LinkedHashMap<String, String> = LinkedHashMap()

    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.info("dispatch start BindPhone")
        // Aborts any rule chain left from an earlier intent before a new one replaces
        // dispatchRule. reportParams is cleared separately because reset does not touch it.
        reset()
        reportParams.clear()
        SyncStateController.updateSyncState(SyncMode.CANCEL)
        dispatchRule =  DispatchRuleFactory.createDispatchRuleChain("HonorSDKDispatchRule")
        dispatchRule?.checkRule(activity, intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.info("onCheckRuleFinished result is $result")
                val isClickToPhone =
                    intent?.getBooleanExtra("isClickToPhone", false) ?: false
                val isAccountBind = intent?.getBooleanExtra("isAccountBind", false) ?: false
                // Any non-null query value marks the intent as a card exposure click, so only its
                // presence matters.
                val isClickFromCard =
                    IntentNavigator.getQueryParamOrDefault(intent, "isClickFromCard")
                val isExposureClick = if (isClickFromCard != null) {
                    true
                } else {
                    false
                }
                // Navigation happens only when the chain passes. The reporting and finish below
                // run for both results.
                if (result) {
                    val cardListChange = bindRepository.cardLiveData.value
                    // An unset live data value gives -1, so missing card data takes the quick bind
                    // route, the same as an empty list.
                    val count = cardListChange?.count ?: -1
                    if (count > 0) {
                        bindRepository?.updateCardData(false)
                        //不是从点击绑定手机号跳转过来
                        if (!isClickToPhone && !isAccountBind) {
                            // If the throttle rejects the action, no page opens, but the
                            // transition and finish below still run.
                            if (ActionThrottle.isValidClassAction(ExpressListActivity::class.java)) {
                                reportParams["link_page"] = "S90"
                                IntentNavigator.startClassClearTask(
                                    activity, ExpressListActivity::class.java
                                )
                                LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
                                TaskH5ReportManager.reportExpressBinding("S90")
                            }
                        } else {
                            // The phone management page receives both flags, so it can tell a
                            // phone click from an account bind.
                            if (ActionThrottle.isValidClassAction(MyPhoneActivity::class.java)) {
                                val startIntent = Intent(activity, MyPhoneActivity::class.java)
                                startIntent.putExtra("isClickToPhone", isClickToPhone)
                                startIntent.putExtra("isAccountBind", isAccountBind)
                                IntentNavigator.startActivityClearTask(activity, startIntent)
                                LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
                                TaskH5ReportManager.reportExpressBinding("SC0")
                            }
                        }
                    } else {
                        if (ActionThrottle.isValidClassAction(QuickBindPhoneActivity::class.java)) {
                            // The incoming intent is reused with its extras and data intact and is
                            // retargeted by setClass. Scaling is turned off only when the caller's
                            // packageName query equals this app's package.
                            intent?.putExtra("isFromOutside", true)
                            val invokePackage = IntentNavigator.getQueryParamOrDefault(intent,"packageName")
                            if (invokePackage == activity?.packageName) {
                                intent?.putExtra("needScaleAnimator", false);
                            }
                            activity?.let {ctx -> intent?.setClass(ctx, QuickBindPhoneActivity::class.java) }
                            reportParams["link_page"] = "SD0"
                            IntentNavigator.startActivityClearTask(
                                activity, intent
                            )
                        } else {
                            AppLogger.warn("no activity start")
                        }
                    }
                    // A missing or foreign packageName gives the modal animation. For example, a
                    // null query value differs from the app package, so the modal pair is used;
                    // only a matching value uses the task pair.
                    val invokePackage = IntentNavigator.getQueryParamOrDefault(intent,"packageName")
                    if (invokePackage != activity?.packageName) {
                        activity?.overridePendingTransition(
                            R.anim.modal_activity_open_enter, R.anim.modal_activity_open_exit
                        )
                    } else {
                      activity?.overridePendingTransition(
                          R.anim.express_task_open_enter, R.anim.express_task_open_exit
                      )
                    }

                }
                //账号绑定手机号无需处理
                if (isClickToPhone || isAccountBind) {
                } else if (isExposureClick) {
                    // report burial point
                    val trackParams = TrackParams().apply {
                        val clickArea = IntentNavigator.getQueryParamOrDefault(intent, "click_area", "")
                        put("click_area", clickArea ?: "")
                        val expressStatus =
                            IntentNavigator.getQueryParamOrDefault(intent, "express_status", "")
                        put("exist_express", expressStatus ?: "")
                        // Routing writes "S90" or "SD0". The MyPhoneActivity route and a failed
                        // rule check write nothing, so link_page is reported as an empty string.
                        val linkPage = reportParams["link_page"]
                        put("link_page", linkPage ?: "")
                    }
                    exposureExpressViewClick(trackParams = trackParams)
                }
                // The dispatch activity closes on every outcome, including a failed check or a
                // throttled start.
                activity?.finish()
            }
        })

        return true
    }

    override fun exposureExpressViewClick(eventType: String?, trackParams: TrackParams?) {
        // eventType is ignored; every click is tracked under AppCodes.codeD.
        val queryMap = ExpressUtils.buildTrackParams(false, trackParams)
        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeD, queryMap)
    }

    override fun match(intent: Intent?): Boolean {
        return intent?.data?.scheme == "express" && intent?.data?.path == "/bind"
    }

    override fun reset(activity: Activity?) {
        dispatchRule?.abort()
        dispatchRule = null
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        // This presenter never asks for a progress indicator.
        return false
    }

    override fun shouldShowUI(intent: Intent?): Boolean {
        return super.shouldShowUI(intent)
    }


}
