/*
 * Routes deep links on the feed scheme to the matching feed screen and then closes the routing
 * activity. `match` accepts the intent, and `dispatch` runs a rule chain picked by the `channel`
 * query parameter and records a tracking step. When the chain passes, it starts a background
 * channel-category fetch, picks a target screen from the URI path and the current channel's
 * mix-video strategy, and launches it with a bundle built from the query parameters. `mActivity`
 * and `dispatchRule` hold state for a single dispatch only, and `reset` clears them before each
 * run and again after the callback.
 */
package com.hihonor.feed.dispatch.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.hihonor.feed.dispatch.api.DispatchRuleFactory
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.calendar.nested.NestedCalendarDetailActivity
import com.hihonor.feed.ui.dailynews.DailyNewsReportsActivity
import com.hihonor.feed.ui.feedvideo.detailList.FeedVideoDetailListActivity
import com.hihonor.feed.ui.littlevideo.activity.LittleVideoDetailActivity
import com.hihonor.feed.ui.mixvideo.activity.MixVideoDetailActivity
import com.hihonor.feed.ui.newsdetailpage.NewsDetailActivity
import com.hihonor.feed.ui.olympics.OlympicsDetailActivity
import com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import java.lang.ref.WeakReference
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppSettings
import unnamed.ChannelCategoryUseCase
import unnamed.DispatchResult
import unnamed.DispatcherHolder
import unnamed.FeedLocationManager
import unnamed.NetworkUtil2
import unnamed.SessionStartHelper
import unnamed.TrackEventManager
import unnamed.UriParamReader
import unnamed.toBizStrategies

class FeedDispatchPresenter : IDispatchPresenter {

    companion object {
        private const val TAG = "FEED_DISPATCH:FeedDispatchPresenter"
    }

    /**
     * Created on first use and shared by the background category fetch and `getSessionId`.
     */
    private val channelCategoryUseCase: ChannelCategoryUseCase by lazy {
        ChannelCategoryUseCase()
    }

    /**
     * Held weakly so the presenter does not keep the routing activity alive, and
     * `jumpToTargetActivity` returns early once the reference is cleared.
     */
    private var mActivity: WeakReference<Activity?>? = null
    private var dispatchRule: IDispatchRule? = null

    /**
     * Channels that send `/dailyNewsV1` links straight to the daily news screen, bypassing the
     * home-then-detail launch in the `else` branch of `jumpToTargetActivity`.
     */
    private val channelYOYOList = listOf(
        "card_yoyo_zaobaoxs",
        "card_yoyo_zaobaos",
        "card_yoyo_zaobaom",
        "card_yoyo_wanbaoxs",
        "card_yoyo_wanbaos",
        "card_yoyo_wanbaom"
    )


    /**
     * True only when both the scheme and the host match, and a null intent or a null data URI
     * gives false.
     */
    override fun match(intent: Intent?): Boolean {
        if (intent?.data?.scheme == "feed" && intent.data?.host == "com.hihonor.hiboard") {
            return true
        }
        return false
    }

    override fun dispatch(activity: Activity?, intent: Intent?, bck: RuleCheckCallBck?, isInPrivacy: Boolean): DispatchResult {
        // Aborts and drops any chain left over from an earlier dispatch before the new one is
        // built.
        reset()
        mActivity = WeakReference(activity)
        val channelQueryParam = UriParamReader.getQueryParam(intent?.data, "channel")
        // Weather and calendar channels get a chain named for privacy status only, and every other
        // channel, including a missing one, gets the chain named for the info-flow switch.
        dispatchRule = if (channelQueryParam == "weatherApp" || channelQueryParam == "calendarApp") {
            // 天气&日历应用，不进行信息流开关判断
            DispatchRuleFactory.createDispatchRuleChain("privacyStatusDispatchRule")
        } else {
            DispatchRuleFactory.createDispatchRuleChain("infoFlowSwitchDispatchRule")
        }
        val extra = getUrlExtra(intent)
        // `buildParam` receives true when a chain exists, which writes `isRuleEmpty` as false.
        TrackEventManager.instance.trackFormStep(channelQueryParam, 2, buildParam(dispatchRule != null), extra)

        // If the factory returns no chain, this call is skipped, so the activity is neither
        // redirected nor finished by this method.
        dispatchRule?.checkRule(mActivity?.get(), intent, object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean, from: Int) {
                if (result) {
                    // The remote category fetch is skipped for weather, calendar and `/olympics`
                    // links.
                    if (channelQueryParam != "weatherApp" && channelQueryParam != "calendarApp") {
                        val path = intent?.data?.path
                        if (path != "/olympics") {
                            // Fire-and-forget: the fetch runs in a new scope on the default
                            // dispatcher, the jump below does not wait for it, and its result is
                            // only logged.
                            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                                val startMode = SessionStartHelper.normalizeChannel(channelQueryParam)
                                val sessionId = getSessionId()
                                // This `result` shadows the callback's Boolean parameter inside
                                // the coroutine.
                                val result = channelCategoryUseCase.getRemoteChannelCategory(
                                    isDefaultChanel = false,
                                    sessionStartMode = startMode,
                                    sceneCode = NetworkUtil2.getChannelId(channelQueryParam),
                                    callPosition = "honorBoard",
                                    sessionId = sessionId,
                                )
                                if (result.isSuccess) {
                                    Logger.d(TAG, "remoteChannelCategory success")
                                }
                                if (result.exceptionOrNull() != null) {
                                    Logger.d(TAG, "remoteChannelCategory fail")
                                }
                            }
                        }
                    }
                    jumpToTargetActivity(channelQueryParam, intent)
                    // Parsed the same way as in `jumpToTargetActivity`, so the tracked value
                    // matches the route taken; a non-numeric value becomes null.
                    val backToPage = intent?.data?.getQueryParameter("backToPage")?.toIntOrNull()
                    val jumpSource = buildJumpSourceParam(intent)
                    Logger.d(TAG, "onCheckRuleFinished backToPage: $backToPage, extra: $extra")
                    TrackEventManager.instance.trackBackToPage(
                        channelQueryParam,
                        "F60",
                        backToPage,
                        extra,
                        jumpSource
                    )
                    FeedLocationManager.refreshAdCode()
                }
                // Runs whether or not the rules passed, using the activity passed to `dispatch`
                // rather than the weak reference; `reset` then releases the chain.
                activity?.finish()
                reset()
            }
        }, isInPrivacy)
        // Returns true in all cases, independent of the rule outcome.
        return DispatchResult(true)
    }

    override fun reset(activity: Activity?) {
        dispatchRule?.abort()
        dispatchRule = null
        mActivity = null
    }

    /**
     * Maps the URI path to a screen class, and any unknown or missing path falls back to
     * `FeedMainActivity`. For example, `/smallVideo` gives `MixVideoDetailActivity` when the
     * current channel's strategies report mix video, and `LittleVideoDetailActivity` otherwise.
     */
    private fun findTargetActivity(intent: Intent?): Class<out Activity> {
        val category = AppSettings.getCurrentChannel()
        val bizStrategies = category?.toBizStrategies()

        // A missing channel or missing strategies count as not mix video.
        val isMixVideo = bizStrategies?.isVideoMix() ?: false
        Logger.d(TAG, "findTargetActivity isMixVideo:$isMixVideo")
        return when (intent?.data?.path) {
            "/weatherV1", "/weatherV2" -> NestedWeatherDetailActivity::class.java

            "/smallVideo" -> {
                if (isMixVideo) {
                    MixVideoDetailActivity::class.java
                } else {
                    LittleVideoDetailActivity::class.java
                }
            }

            "/picText" -> NewsDetailActivity::class.java
            "/dailyNewsV1" -> DailyNewsReportsActivity::class.java
            "/shotVideo" -> {
                if (isMixVideo) {
                    MixVideoDetailActivity::class.java
                } else {
                    FeedVideoDetailListActivity::class.java
                }
            }
            "/olympics" -> OlympicsDetailActivity::class.java
            "/calendarV1", "/calendarV2" -> NestedCalendarDetailActivity::class.java
            else -> FeedMainActivity::class.java
        }
    }

    /**
     * Picks one of four launch styles, tried in the order written: a numeric `backToPage`, then
     * `/main` or `/olympics`, then weather, calendar or a YOYO daily-news link, then everything
     * else.
     */
    private fun jumpToTargetActivity(channelQueryParam: String?, intent: Intent?) {
        Logger.d(TAG, "jumpToTargetActivity intent ${intent?.data?.path}")
        val activity = mActivity?.get()
        if (activity == null) {
            Logger.e("activity is null")
            return
        }

        val targetActivity = findTargetActivity(intent)
        val backToPage = intent?.data?.getQueryParameter("backToPage")?.toIntOrNull()
        Logger.d(TAG, "jumpToTargetActivity backToPage: $backToPage")
        // Any numeric `backToPage` sends the user to the home screen in a fresh task, whatever the
        // path, and the bundle carries `backToPage` and `data_path` for that screen to read.
        if (backToPage != null) {
            Logger.d(TAG, "from right2DailyVideo backToPage: $backToPage")
            val intentMain = Intent(activity, FeedMainActivity::class.java)
            intentMain.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            intentMain.putExtras(buildBundle(intent))
            startActivitySafely(activity, intentMain)

            activity.overridePendingTransition(
                R.anim.tw_fade_in,
                R.anim.tw_fade_out
            )
        } else {
            Logger.d(TAG, "from push or yoyo channel:$channelQueryParam path:${intent?.data?.path}")
            when {
                // Starts the target alone. `/main` clears the task, while `/olympics` adds no task
                // flags and opens over the current task.
                intent?.data?.path == "/main" || intent?.data?.path == "/olympics" -> {
                    val targetIntent = Intent(activity, targetActivity)
                    if (intent?.data?.path == "/main") {
                        targetIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                    }
                    targetIntent.putExtras(buildBundle(intent))
                    targetIntent.putExtra("from_page_name", "route_page")
                    targetIntent.putExtra("from_page_id", "F60")
                    startActivitySafely(activity, targetIntent)

                    activity.overridePendingTransition(
                        R.anim.tw_fade_in,
                        R.anim.tw_fade_out
                    )
                }

                intent?.data?.path == "/weatherV1" || intent?.data?.path == "/weatherV2" || intent?.data?.path == "/calendarV1" || intent?.data?.path == "/calendarV2" || (channelYOYOList.contains(channelQueryParam) && intent?.data?.path == "/dailyNewsV1") -> {
                    // Copies the incoming intent so its data URI and original extras travel with
                    // it, then retargets the class and adds the route extras on top.
                    val targetIntent = Intent(intent)
                    targetIntent.setClass(activity, targetActivity)
                    targetIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    targetIntent.putExtras(buildBundle(intent))
                    targetIntent.putExtra("from_page_name", "route_page")
                    targetIntent.putExtra("from_page_id", "F60")
                    startActivitySafely(activity, targetIntent)
                    // The right-slide animation is applied to weather and calendar routes but not
                    // to the YOYO daily-news route.
                    if (intent?.data?.path != "/dailyNewsV1") {
                        activity.overridePendingTransition(
                            R.anim.tw_right_in, R.anim.tw_right_out
                        )
                    }
                }

                else -> {
                    // 先启动主页，再在其上启动目标页
                    val category = AppSettings.getCurrentChannel()
                    val bizStrategies = category?.toBizStrategies()

                    // Recomputed from the same current channel that `findTargetActivity` read, so
                    // the strategy extras below are added exactly when a mix-video screen was
                    // chosen for a video path.
                    val isMixVideo = bizStrategies?.isVideoMix() ?: false
                    Logger.d(TAG, "jumpToTargetActivity isMixVideo:$isMixVideo")

                    val mainActivity = Intent(activity, FeedMainActivity::class.java)
                    mainActivity.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    mainActivity.putExtras(buildBundle(intent))
                    mainActivity.putExtra("from_page_id", "F60")

                    val detailActivity = Intent(activity, targetActivity)
                    detailActivity.putExtras(buildBundle(intent))
                    detailActivity.putExtra("from_page_name", "route_page")
                    // These extras come from the current channel and may be null when no channel
                    // is set.
                    if (isMixVideo) {
                        detailActivity.putExtra(
                            "strategyId",
                            category?.strategyId
                        )
                        detailActivity.putExtra(
                            "strategyValue",
                            category?.strategyValue
                        )
                        detailActivity.putExtra(
                            "expId",
                            category?.expId
                        )
                        detailActivity.putExtra(
                            "policyId",
                            category?.policyId
                        )
                        detailActivity.putExtra(
                            "expExtInfo",
                            category?.extInfo
                        )
                    }

                    // Launched as one back stack, with the first intent's new-task and clear-task
                    // flags applying to the whole stack; `startActivitySafely` is not used on this
                    // path.
                    activity.startActivities(
                        arrayOf(
                            mainActivity,
                            detailActivity
                        )
                    )
                }
            }
        }
    }

    /**
     * Percent-decodes the `extra` parameter, so for example `a%20b` becomes `a b`. Any exception,
     * such as a malformed escape, gives an empty string.
     */
    private fun getUrlExtra(intent: Intent?): String {
        return try {
            URLDecoder.decode(
                UriParamReader.getQueryParam(intent?.data, "extra"),
                "UTF-8"
            )
        } catch (e: Exception) {
            Logger.e("getUrlExtra error")
            ""
        }
    }

    /**
     * Copies routing parameters into a fresh bundle. Because everything runs in one try, a decode
     * failure on `url` or `cdn` keeps `channel`, `sceneCode` and `sessionStartMode` but drops
     * every key after it.
     */
    private fun buildBundle(intent: Intent?): Bundle {
        val bundle = Bundle()
        try {
            Logger.d(TAG, "buildBundle---${intent?.data}")
            val uri = intent?.data
            val channel = UriParamReader.getQueryParam(uri, "channel")
            val sceneCode = UriParamReader.getQueryParam(uri, "sceneCode")
            bundle.putString("channel", channel)
            bundle.putString("sceneCode", sceneCode)
            bundle.putString(
                "sessionStartMode",
                SessionStartHelper.normalizeChannel(channel)
            )
            // `url` and `cdn` are percent-decoded here, while `honorInfoId` and `extInfo` are
            // stored as `UriParamReader` returns them.
            val url = URLDecoder.decode(
                UriParamReader.getQueryParam(uri, "url"),
                "UTF-8"
            )
            val cdn = URLDecoder.decode(
                UriParamReader.getQueryParam(uri, "cdn"),
                "UTF-8"
            )
            bundle.putString("url", url)
            bundle.putString("honorInfoId", UriParamReader.getQueryParam(uri, "honorInfoId"))
            bundle.putString("extInfo", UriParamReader.getQueryParam(uri, "extInfo"))
            bundle.putString("cdn", cdn)
            // Parsed with `Uri.getQueryParameter` and `toIntOrNull`, so `backToPage=2` stores 2
            // and `backToPage=abc` stores nothing.
            val backToPage = intent?.data?.getQueryParameter("backToPage")?.toIntOrNull()
            Logger.d(TAG, "buildBundle backToPage: $backToPage")
            if (backToPage != null) {
                Logger.d(TAG, "from right2DailyVideo")
                bundle.putInt("backToPage", backToPage)
                Logger.d(TAG, "from right2DailyVideo backToPage: $backToPage")

                bundle.putString("data_path", intent.data?.path)
                Logger.d(TAG, "from right2DailyVideo data_path ${intent.data?.path}")

            }
            
            // 解析并传递adStrategy参数
            val adStrategy = intent?.data?.getQueryParameter("adStrategy")?.toIntOrNull()
            // Only an integer value is forwarded, and a missing or non-numeric `adStrategy` leaves
            // the key out.
            if (adStrategy != null) {
                bundle.putInt("adStrategy", adStrategy)
            }

        } catch (e: Exception) {
            Logger.e(TAG, "deepLink URLDecoder error $e")
        }

         // Set outside the try, so every bundle carries this flag even after a parsing error.
         bundle.putBoolean("isFromOutSide", true)
        return bundle
    }

    /**
     * Gathers every query parameter except `channel`, `extra` and `backToPage` into a JSON string.
     * For example, `?channel=c&sceneCode=5&url=u` gives an object with `sceneCode` and `url`. A
     * URI with none of the other keys gives an empty string.
     */
    internal fun buildJumpSourceParam(intent: Intent?): String {
        val jsonObject = JSONObject()
        var hasParams = false
        
        // 解析URI中除了channel、extra和backToPage之外的所有参数
        intent?.data?.let { uri ->
            uri.queryParameterNames.forEach { key ->
                if (key != "channel" && 
                    key != "extra" && 
                    key != "backToPage") {
                    // Set before the `put`, so a key whose `put` fails still makes the result
                    // non-empty.
                    hasParams = true
                    try {
                        jsonObject.put(key, UriParamReader.getQueryParam(uri, key))
                            
                    } catch (e: JSONException) {
                        Logger.e(TAG, "buildParam JSONException")
                    }
                }
            }
        }
        
        // 如果没有参数，返回空字符串
        return if (hasParams) jsonObject.toString() else ""
    }

    /**
     * Writes the negation of its argument: `true` gives `{"isRuleEmpty":false}`. On any exception
     * it returns an empty string.
     */
    private fun buildParam(isEmpty: Boolean): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("isRuleEmpty", !isEmpty)
            return jsonObject.toString()
        } catch (e: Exception) {
            Logger.e("buildParam Exception")
            return ""
        }
    }

    /**
     * Takes the session of the first local channel whose `categoryType` is 0, or an empty string
     * if no such channel exists.
     */
    private suspend fun getSessionId(): String {
        return channelCategoryUseCase.getLocalChannels().find { it.categoryType == 0 }?.sessionId ?: ""
    }
}
