/*
 * Handles "express" links whose path is "/noCheckLoginDetail": it runs a privacy rule chain and,
 * once that passes, opens a courier deep link or a tracking detail page. A URL-encoded "deepLink"
 * query parameter is decoded into carrier links and opened at once. Without one, the tracking
 * number is looked up first as a local entity and then through the repository list query, on a
 * background coroutine. The deep-link result code decides how the host is finished and which toast
 * shows. Without links, the detail activity starts in a fresh, cleared task. The local lookup
 * casts the host to ExpressEmptyActivity.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.hihonor.express.R
import com.hihonor.express.data.database.enetity.toCardListBeanItem
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.CpLinkBean
import com.squareup.moshi.Types
import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.activity.ExpressEmptyActivity
import com.hihonor.express.presentation.utils.startPageForDeepLink
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.ActionThrottle
import unnamed.DebugLogger
import unnamed.ExpressDataSource
import unnamed.ExpressListManager
import unnamed.IntentNavigator
import unnamed.ServiceControlManager
import unnamed.TransitionCreator

class NoCheckLoginDetailDispatchPresenter : IDispatchPresenter {

    /**
     * One repository serves both the entity lookup and the list query by tracking number.
     */
    private val repository: ExpressDataSource = ExpressListManager.getInstance(ServiceControlManager.getInstance())

    /**
     * Created only when a deep link is first launched.
     */
    private val deepLinkAction: TransitionCreator by lazy {
        TransitionCreator()
    }

    /**
     * Rule chain of the check in progress, held so reset can abort it.
     */
    private var currentRule: IDispatchRule? = null
    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        DebugLogger.info("dispatch start NoCheckLoginDetail")
        // Abort any chain left from an earlier intent before replacing it.
        reset()
        this.currentRule = DispatchRuleFactory.createDispatchRuleChain("privacyDispatchRule")
        currentRule?.checkRule(
            activity,
            intent,
            object : RuleCheckCallBck {
                override fun onCheckRuleFinished(result: Boolean) {
                    DebugLogger.info("onCheckRuleFinished result is $result")
                    // On a false result nothing is opened and the host activity is left as it is.
                    if (result) {
                        val trackingNo = IntentNavigator.getQueryParamOrDefault(intent, "trackingNo", null)
                        try {
                            val deepLink = IntentNavigator.getQueryParamOrDefault(intent, "deepLink", null)
                            // Blank values and the literal text "null" count as no deep link.
                            if (deepLink != null && !deepLink.isBlank() && deepLink != "null") {
                                // The parameter holds URL-encoded JSON for a list of carrier links,
                                // which is wrapped with the tracking number as its cpLink.
                                val intentToJumpDecoded = URLDecoder.decode(deepLink, "utf-8")
                                // A JSON null leaves cpLink null; decode or parse errors jump to
                                // the catch below.
                                val list: List<CpLinkBean>? = MoshiUtils.fromJson(
                                    intentToJumpDecoded,
                                    Types.newParameterizedType(List::class.java, CpLinkBean::class.java)
                                )
                                val cardListBeanItem = CardListBeanItem(trackingNo = trackingNo, cpLink = list)
                                activity?.let {
                                    startPageForDeepLink(cardListBeanItem, it)
                                }
                            } else {
                                // With neither a deep link nor a tracking number, nothing is
                                // started.
                                if (trackingNo != null) {
                                    activity?.let {
                                        queryLocalOrderData(trackingNo, it)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any failure while decoding, parsing or launching falls back to the
                            // local lookup for the tracking number.
                            DebugLogger.error("exception:onFront:" + e.message)
                            if (trackingNo != null) {
                                activity?.let {
                                    queryLocalOrderData(trackingNo, it)
                                }
                            }
                        }
                    }
                }
            }
        )
        // The intent is claimed whatever the rule result turns out to be.
        return true
    }


    /**
     * The activity argument is unused; only the rule chain is dropped.
     */
    override fun reset(activity: Activity?) {
        currentRule?.abort()
        currentRule = null
    }

    private fun finishActivity(activity: Activity?) {
        // An ExpressEmptyActivity host finishes through finishIfPending; any other host is
        // finished directly.
        if (activity is ExpressEmptyActivity) {
            activity.finishIfPending()
        } else activity?.finish()
    }

    /**
     * For a host that is not ExpressEmptyActivity the cast throws; the error is logged and
     * ignored.
     */
    private fun dismissLoading(activity: Activity) {
        try {
            (activity as ExpressEmptyActivity).hideProgress()
        } catch (e: Exception) {
            DebugLogger.error("dismissLoading error:" + e)
        }
    }

    private fun startExpressDetail(activity: Activity, trackingNo: String, toastMsg: String) {
        // When the throttle rejects the action, no page is started and the host is not finished
        // here.
        if (!ActionThrottle.isValidClassAction(ExpressDetailActivity::class.java)) {
            return
        }
        val intent = Intent(
            activity,
            com.hihonor.express.presentation.ui.activity.ExpressDetailActivity::class.java
        )
        intent.putExtra("trackingNo", trackingNo)
        // Together with NEW_TASK, this makes the detail page the only activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("source_detail_flag", "1")
        // Both callers in this class pass an empty string, so the extra is left out for them.
        if (toastMsg.isNotEmpty()) {
            intent.putExtra("trackFailedToastMsg", toastMsg)
        }
        // 34209866 is the enter animation resource id
        AndroidUtil.startActivityWithAnimation(activity, intent, 34209866, R.anim.express_wallpaper_close_exit)
    }

    private fun getAppLockList(context: Context): List<String> {
        var laucherList: List<String> = ArrayList<String>()
        try {
            // If the setting is absent, getString yields null and split throws; the catch then
            // leaves the list empty.
            val appLockList = Settings.Secure.getString(context.contentResolver, "app_lock_list")
            // For example "a;b" becomes ["a", "b"].
            val tempAppList = appLockList.split(";")
            laucherList = tempAppList.toMutableList()
        } catch (e: java.lang.Exception) {
            // no readable lock list: fall back to an empty list
        }
        return laucherList
    }

    private suspend fun getExpressDataByTrackingNo(trackingNo: String, activity: Activity) {
        var cardList: List<CardListBeanItem>? = null
        try {
            // A failed query is swallowed, leaving cardList null, which routes to the detail page.
            cardList = coroutineScope {
                repository.queryExpressListByTrackingNo(trackingNo, "1", "1")
            }
        } catch (e: Exception) {
        }
        // Only the first returned item is considered.
        if (cardList != null && cardList.size > 0 && cardList[0] != null) {
            val cpLink = cardList[0].cpLink
            if (!cpLink.isNullOrEmpty()) {
                // The deep-link helper finishes the host itself for result codes 0 to 2, so no
                // finishActivity call follows here.
                startPageForDeepLink(cardList[0], activity)
                dismissLoading(activity)
            } else {
                startExpressDetail(activity, trackingNo, "")
                dismissLoading(activity)
                finishActivity(activity)
            }
        } else {
            startExpressDetail(activity, trackingNo, "")
            dismissLoading(activity)
            finishActivity(activity)
        }
    }

    private fun queryLocalOrderData(trackingNo: String, activity: Activity) {
        (activity as ExpressEmptyActivity).showProgress {
            dismissLoading(activity)
        }
        // GlobalScope ties this work to no lifecycle, so it outlives the activity, and the page
        // launches below run on a Default thread.
        GlobalScope.launch(Dispatchers.Default) {
            val entity = repository.queryExpressEntity(trackingNo)
            // A local entity with carrier links wins. With no entity, or one without links, the
            // repository query runs.
            if (null != entity) {
                val cardListItem = entity.toCardListBeanItem()
                val cpLink = cardListItem.cpLink
                if (!cpLink.isNullOrEmpty()) {
                    startPageForDeepLink(cardListItem, activity)
                    return@launch
                }
            }
            getExpressDataByTrackingNo(trackingNo, activity)
        }
    }

    override fun match(intent: Intent?): Boolean {
        // Scheme and path must both match exactly; an intent without data fails.
        return if (intent != null && intent.data?.scheme == "express" && intent.data?.path == "/noCheckLoginDetail") {
            true
        } else {
            false
        }
    }


    private fun startPageForDeepLink(cardItem: CardListBeanItem, activity: Activity) {
        val result = deepLinkAction.startPageForDeepLink(activity, cardItem.cpLink)
        // A code outside 0, 1 and 2 matches no branch and leaves the host open.
        when (result.code) {
            // deep link opened
            0 -> {
                val laucherList: List<String> = getAppLockList(activity)
                // When the target package is in the lock list the host is only finished; otherwise
                // its task is also removed.
                if (laucherList.contains(result.pkgName)) {
                    activity.finish()
                } else {
                    activity.finishAndRemoveTask()
                }
                DebugLogger.info("startPageForDeepLink success")
            }

            // deep link failed
            1 -> {
                DebugLogger.info("startPageForDeepLink fail")
                // MainScope runs the toast on the main thread, since this may be called from the
                // Default dispatcher.
                MainScope().launch {
                    ToastUtils.showMessage(
                        activity,
                        activity.resources.getString(R.string.express_data_source_failtoast)
                    )
                }
                finishActivity(activity)
            }

            // deep link failed and the SDK was the last fallback
            2 -> {
                DebugLogger.info("startPageForDeepLink fail and final is sdk")
                MainScope().launch {
                    ToastUtils.showMessage(
                        activity,
                        activity.resources.getString(R.string.express_toast_install_wechat)
                    )
                }
                finishActivity(activity)
            }
        }
    }

    override fun shouldShowProgress(intent: Intent?): Boolean {
        // Callers get no progress indicator from this presenter for any intent.
        return false;
    }

    override fun shouldShowUI(intent: Intent?): Boolean {
        // Delegates to the interface default.
        return super.shouldShowUI(intent)
    }
}
