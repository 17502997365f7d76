/*
 * Routes "express" intents with path "/detail". A dispatch rule chain runs first; if it passes,
 * the parcel is looked up by tracking number in the local store and then over the network, and the
 * result opens the carrier's deep link, the in-app detail page or the list page. Navigation
 * methods record the opened page under "link_page" in trackParams, and the rule callback reads
 * that map when it reports an exposure event. The rule chain is held in currentRule until the next
 * handleIntent or reset aborts it.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.hihonor.express.R
import com.hihonor.express.data.database.enetity.toCardListBeanItem
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.activity.ExpressEmptyActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.utils.startPageForDeepLink
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActionThrottle
import unnamed.AppLogger
import unnamed.DispatcherHolder
import unnamed.ExposureClickListener
import unnamed.ExpressDataSource
import unnamed.AppCodes
import unnamed.ExpressListManager
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.ServiceControlManager
import unnamed.TaskH5ReportManager
import unnamed.TrackParams
import unnamed.TransitionCreator
import unnamed.UiCoroutineScope
import unnamed.ServiceConfig

/**
 * Acts both as the dispatch presenter for detail links and as the listener that sends their
 * exposure event.
 */
class DetailDispatchPresenter : IDispatchPresenter, ExposureClickListener {
    /**
     * Reads parcels from the local database first and falls back to the detail query by tracking
     * number.
     */
    private val expressRepository: ExpressDataSource = ExpressListManager.getInstance(
        ServiceControlManager.getInstance()
    )

    /**
     * Holds the chain created for the latest intent so that reset can abort it.
     */
    private var currentRule: IDispatchRule? = null

    private val deepLinkAction by lazy { TransitionCreator() }

    /**
     * Stores only "link_page" in the shown code, and reset does not clear it.
     */
    private var trackParams = linkedMapOf<String, String>()

    /**
     * Always returns true; the real outcome is decided later, in the rule callback.
     */
    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        AppLogger.log("dispatch start Detail")

        // Aborts and drops any chain left from an earlier intent before a new one is built.
        reset()
        currentRule =
            DispatchRuleFactory.createDispatchRuleChain("HonorSDKDispatchRule")

        currentRule?.checkRule(activity,intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean) {
                AppLogger.log("onCheckRuleFinished result is $result")

                if (result) {
                    val trackingNo =
                        IntentNavigator.getQueryParamOrDefault(intent, "trackingNo")
                    // With a passing rule but no trackingNo, nothing is loaded and the activity is
                    // left open.
                    if (trackingNo != null) {
                        activity?.let {
                            loadExpressByTrackingNo(trackingNo, it)
                        }
                    }


                } else {
                    // A failed rule check closes the activity, but the event below is still
                    // reported.
                    activity?.finish()
                }

                // Built for both outcomes; missing query values become "", and has_predict_time
                // becomes "0".
                val param = TrackParams()
                param.put(
                    "click_area",
                    IntentNavigator.getQueryParamOrDefault(
                        intent,
                        "click_area",
                        ""
                    ) ?: ""
                )
                param.put(
                    "exist_express",
                    IntentNavigator.getQueryParamOrDefault(
                        intent,
                        "express_status",
                        ""
                    ) ?: ""
                )
                // 用于检查 kv 是否为空
                param.put(
                    "link_page",
                    when (val clickArea =
                        trackParams["link_page"]) {
                        else -> {
                            // The when has only an else branch, so it yields the stored link_page
                            // or "". The load started above runs in a coroutine, so this reads
                            // whatever navigation has stored so far.
                            clickArea ?: ""
                        }
                    }
                )

                param.put(
                    "has_predict_time",
                    IntentNavigator.getQueryParamOrDefault(
                        intent,
                        "has_predict_time",
                        "0"
                    ) ?: "0"
                )

                exposureExpressViewClick(params = param)

            }

        })


        return true
    }

    override fun match(intent: Intent?): Boolean {
        return intent != null && intent.data?.scheme == "express" && intent.data?.path == "/detail"
    }

    /**
     * The activity argument is unused; only the rule chain is aborted.
     */
    override fun reset(activity: Activity?) {
        currentRule?.abort()
        currentRule = null
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        return false
    }


    /**
     * Lookup order is local entity, then network detail, then the list page when both give
     * nothing.
     */
    fun loadExpressByTrackingNo(trackingNo: String, activity: Activity) {
        UiCoroutineScope.launch(DispatcherHolder.delayDispatcher) {
            val dbExpress = withContext(DispatcherHolder.defaultDispatcher) {
                /* 使用本地数据*/
                expressRepository.queryExpressEntity(trackingNo)?.toCardListBeanItem()
            }

            if (dbExpress != null) {
                // 判断跳转
                startDeepLinkPage(dbExpress, activity)
            } else {
                // A network exception becomes null after a network-error toast is scheduled on the
                // main scope, so a failed request falls through to the list page.
                val expressList = try {
                    withContext(DispatcherHolder.defaultDispatcher) {
                        expressRepository.queryExpressDetailByTrackingNo(trackingNo)?.data
                    }
                } catch (e: Exception) {
                    MainScope().launch {
                        AndroidUtil.showNetErrToastOrNot()
                    }
                    null
                }
                // Only the first returned item is used when more than one comes back.
                val expressItem = expressList?.firstOrNull()
                // 判断跳转
                if (expressItem != null) {
                    startDeepLinkPage(expressItem, activity)
                } else {
                    showExpressList(activity)

                }

            }
            // Runs after every branch, so an empty launcher activity is closed once navigation has
            // been started.
            if (activity is ExpressEmptyActivity) {
                activity.finishIfPending()
            }
        }
    }

    private fun showExpressList(activity: Activity) {
        // The throttle check can skip the whole step, and then no page opens and no "S90" is
        // recorded.
        if (ActionThrottle.isValidClassAction(ExpressListActivity::class.java)) {
            IntentNavigator.startClassWithPageIds(activity, ExpressListActivity::class.java)
            activity.overridePendingTransition(R.anim.anim_express_enter, R.anim.anim_express_exit)
            trackParams.put("link_page", "S90")
            LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
            TaskH5ReportManager.reportExpressBinding("S90")
        }
    }

    private fun startDeepLinkPage(item: CardListBeanItem, activity: Activity) {
        // The result code picks the branch below; any code other than 0, 1 or 2 does nothing.
        val pageDeepLinkResult = deepLinkAction.startPageForDeepLink(activity, item.cpLink)
        // status: 0 success, 1 failure, 2 failure with the SDK as final target
        when (pageDeepLinkResult.code) {
            0 -> {

                // Apps found in the secure "app_lock_list" setting only get this activity
                // finished; for other apps the whole task is removed.
                if (getAppLockList(activity).contains(pageDeepLinkResult.pkgName)) {
                    activity.finish()
                } else {
                    activity.finishAndRemoveTask()
                }

                // On success, the deep link itself is logged as the linked page.
                trackParams["link_page"] = item.cpLink.toString()
                AppLogger.log("startPageForDeepLink success")
            }

            1 -> {
                AppLogger.log("startPageForDeepLink fail")
                // Code 1 falls back to the in-app detail page, passing trackingNo and clearing the
                // task, and only if the throttle allows it.
                if (ActionThrottle.isValidClassAction(ExpressDetailActivity::class.java)) {
                    val intent = Intent(
                        activity,
                        ExpressDetailActivity::class.java
                    )
                    intent.putExtra("trackingNo", item.trackingNo)
                    IntentNavigator.startActivityClearTask(activity, intent)
                    activity.overridePendingTransition(
                        R.anim.anim_express_enter,
                        R.anim.anim_express_exit
                    )
                    trackParams.put("link_page", "SF1")
                }
            }

            2 -> {
                AppLogger.log("startPageForDeepLink fail and final is sdk")
                // Code 2 only shows the install toast, posted to the main scope, and leaves the
                // activity open.
                MainScope().launch {
                    ToastUtils.showMessage(
                        activity,
                        activity.resources.getString(
                            com.hihonor.express.R.string.express_toast_install_wechat
                        )
                    )
                }

            }
        }
    }

    /**
     * Splits the setting on ";", so "a;b" gives ["a", "b"]. When the setting is absent, the null
     * result fails the String assignment, and the catch returns an empty list.
     */
    private fun getAppLockList(context: Context): MutableList<String> {
        return try {
            val value: String =
                Settings.Secure.getString(context.contentResolver, "app_lock_list")
            val items = value.split(";")
            MutableList(items.size) { items[it] }
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    /**
     * The event argument is ignored; the parameters are wrapped by buildTrackParams with false and
     * sent with type 0 and AppCodes.codeC.
     */
    override fun exposureExpressViewClick(event: String?, params: TrackParams?) {
        val eventParams = ExpressUtils.buildTrackParams(false, params)
        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeC, eventParams)
    }
}
