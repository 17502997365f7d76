/*
 * Routes feed card clicks to detail screens and to click reporting. Each open method first sends a
 * click record through TrackEventManager. It then builds an Intent with buildDetailIntent for
 * articles (info class 101) or buildParamsIntent for videos (102 and 103), picks the target
 * activity and hands the intent to extraDeal. Strategy and experiment values come from the current
 * channel config in one path and from the TopTab in the synced path, and a video-mix strategy
 * sends videos to MixVideoDetailActivity. Report callbacks reach back into the lazily created
 * shared helper, while the remaining methods start detail or main screens, show the feedback popup
 * and refresh the session.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.View
import com.hihonor.feed.ui.FeedMainActivity
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.ui.feedvideo.detailList.FeedVideoDetailListActivity
import com.hihonor.feed.ui.mixvideo.activity.MixVideoDetailActivity
import com.hihonor.feed.ui.newsdetailpage.NewsDetailActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import java.io.Serializable

object ChannelManager {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: ChannelManager
        get() = this

    /**
     * Asks the SDK session manager to refresh unless app settings disable refreshing; nothing
     * happens when no session manager is held. The synced open path calls this after building each
     * detail intent.
     */
    fun refreshSession() {
        if (!AppSettings.instance.isRefreshDisabled()) {
            SdkStateHolder.sessionManager?.refresh()
        }
    }

    /**
     * Packs click-tracking fields into a ClickItemTrackData in the constructor's positional order.
     * The page pair falls back to the default board pair, position becomes its decimal string (3
     * becomes "3") and a null categoryId becomes empty. subModuleId must be non-null, because the
     * !! throws NullPointerException otherwise.
     */
    private fun createInfoItem(
        infoStream: InfoStream,
        indexState: Boolean,
        position: Int,
        tab: TopTab?,
        subModuleId: String?,
        pair: Pair<String, String>? = null,
        categoryId: String? = null,
        fromResource: FromResource? = null,
        fromCpId: String? = null,
        isDigg: Boolean,
        mp3: String? = null,
        sessionId: String? = null
    ): ClickItemTrackData =
        ClickItemTrackData(
            fallbackMap(pair),
            infoStream,
            position.toString(),
            tab,
            fromResource,
            categoryId ?: "",
            subModuleId!!,
            fromCpId,
            isDigg,
            mp3,
            sessionId
        )

    /**
     * Builds the intent for the video detail screens. The whole InfoStream goes in as
     * feed_info_stream, while honor and unique ids are read from its body JSON and are null
     * without one. Strategy and experiment extras are written only for a video-mix strategy, and
     * from_info_id only when it is set.
     */
    internal fun buildParamsIntent(params: DetailParams): Intent =
        Intent().apply {
            params.fromInfoId?.let { putExtra("from_info_id", it) }
            putExtra("feed_info_stream", params.data)
            putExtra("is_vital_news", params.isVitalNews)
            putExtra("call_position", params.callPosition)
            putExtra("category_id", params.categoryId)
            putExtra("report_from", params.reportFrom)
            putExtra("from_page_id", params.pair.first)
            putExtra("extra_cpId", params.extraCpId)
            putExtra("from_page_name", params.pair.second)
            putExtra("honorInfoId", params.data.bodyJson?.honorInfoId)
            putExtra("from_view_type", params.viewType)
            putExtra("unique_id", params.data.bodyJson?.uniqueId)
            putExtra("channel", params.channel)
            putExtra("categoryVersion", params.categoryVersion)
            putExtra("bizStrategiesDigest", params.bizStrategiesDigest)
            putExtra("sceneCode", params.sceneCode)
            putExtra("sessionId", params.sessionId)
            putExtra("need_questionnaire_count", params.needQuestionnaireCount)
            params.bizStrategy?.let { strategy ->
                if (strategy.isVideoMix()) {
                    putExtra("strategyId", strategy.strategyId)
                    putExtra("strategyValue", strategy.strategyValue)
                    putExtra("expId", params.experiment?.expId)
                    putExtra("policyId", params.experiment?.policyId)
                    putExtra("expExtInfo", params.experiment?.extInfo)
                }
            }
            putExtra("rootCategoryId", params.rootCategoryId)
            // When a descriptor is given, it is wrapped in a MemoryFileBinder and stored with
            // putBinder in a nested Bundle under the key extra, so the receiver reads it from that
            // bundle rather than from a top-level extra.
            params.fileDescriptor?.let {
                val bundle = Bundle()
                bundle.putBinder("file_descriptor", MemoryFileBinder(it))
                putExtra("extra", bundle)
            }
            // putExtras merges the session bundle last, so any of its keys that match an extra set
            // above replace that value.
            putExtras(SessionStartHelper.createSessionBundle(params.sessionStartMode))
        }

    /**
     * Builds the intent for the article detail screen. When the body JSON is present, it is
     * flattened into separate extras (cp id, content URL, title, request and unique ids). The
     * strategy block follows the same video-mix rule as buildParamsIntent.
     */
    internal fun buildDetailIntent(detailParams: DetailParams): Intent =
        Intent().apply {
            putExtra("info_id", detailParams.data.infoId)
            putExtra("info_class", detailParams.data.infoClass)
            putExtra("need_questionnaire_count", detailParams.needQuestionnaireCount)
            detailParams.data.bodyJson?.let { body ->
                putExtra("boyd_json", body)
                putExtra("cp_id", body.cpId)
                putExtra("content_url", body.content?.contentUrl)
                putExtra("title", body.title)
                putExtra("cpRequestId", body.cpRequestId)
                putExtra("honorInfoId", body.honorInfoId)
                putExtra("unique_id", body.uniqueId)
            }
            detailParams.data.dislikeReasons?.let {
                // The cast throws ClassCastException if the dislike reasons object is not
                // Serializable.
                putExtra("dislike_reasons", it as Serializable)
            }
            putExtra("from_page_id", detailParams.pair.first)
            putExtra("from_page_name", detailParams.pair.second)
            putExtra("call_position", detailParams.callPosition)
            putExtra("extra_cpId", detailParams.extraCpId)
            putExtra("category_id", detailParams.categoryId)
            putExtra("report_from", detailParams.reportFrom)
            putExtra("categoryVersion", detailParams.categoryVersion)
            putExtra("bizStrategiesDigest", detailParams.bizStrategiesDigest)
            detailParams.fromInfoId?.let { putExtra("from_info_id", it) }
            putExtra("is_vital_news", detailParams.isVitalNews)
            putExtra("share_url", detailParams.data.detailUrl)
            putExtra("from_view_type", detailParams.viewType)
            putExtra("channel", detailParams.channel)
            putExtra("sceneCode", detailParams.sceneCode)
            putExtra("sessionId", detailParams.sessionId)
            putExtra("rootCategoryId", detailParams.rootCategoryId)
            detailParams.bizStrategy?.let { strategy ->
                if (strategy.isVideoMix()) {
                    putExtra("strategyId", strategy.strategyId)
                    putExtra("strategyValue", strategy.strategyValue)
                    putExtra("expId", detailParams.experiment?.expId)
                    putExtra("policyId", detailParams.experiment?.policyId)
                    putExtra("expExtInfo", detailParams.experiment?.extInfo)
                }
            }
            // Applied last, as in buildParamsIntent, so session keys win over any earlier extra
            // with the same name.
            putExtras(SessionStartHelper.createSessionBundle(detailParams.sessionStartMode))
        }

    /**
     * Handles a card click outside the top-tab feed: it records the click, builds the detail
     * intent for info class 101 or 102/103 and passes it to extraDeal when one is given. Any other
     * info class does nothing beyond the log line. Strategy and experiment come from the current
     * channel config.
     */
    fun openDetailPage(
        context: Context,
        data: InfoStream,
        position: Int,
        callPosition: String = "2016",
        fromPageName: String? = null,
        channel: String = "",
        categoryId: String = "",
        categoryVersion: Long? = null,
        base: ColumnInfo? = null,
        itemContext: ItemContext? = null,
        sessionStartMode: String,
        sessionId: String? = null,
        sceneCode: String = "honorBoard",
        extraDeal: ((Intent) -> Unit)? = null,
        enableQuestionnaire: Boolean,
        reportFrom: String? = null
    ) {
        // Source attribution combines the item's resource fields with the column name; each part
        // is null when its itemContext or base is missing.
        val fromResource = FromResource(
            itemContext?.fromResource?.fromCpId,
            itemContext?.fromResource?.fromResourceId,
            itemContext?.fromResource?.formResourceTitle,
            itemContext?.resourceName,
            base?.columnName
        )
        Logger.i("ChannelManager", "infoClass is " + data.infoClass)
        val channelConfig = AppSettings.instance.getCurrentChannel()
        val strategies = channelConfig?.toBizStrategies()
        // True only when a channel config exists and its strategies are video-mix; this decides
        // the video target below.
        val hasStrategy = strategies != null && strategies.isVideoMix()
        when (data.infoClass) {
            "101" -> {
                // Article clicks report through ChannelDataCallbackA, which carries the channel,
                // session start mode and scene code on to the shared helper.
                TrackEventManager.instance.trackCardClick(
                    createInfoItem(data, false, position, null, callPosition, itemContext?.pagePair, categoryId, fromResource, sessionId, enableQuestionnaire, null, null),
                    ChannelDataCallbackA(channel, sessionStartMode, sceneCode)
                )
                val params = DetailParams(
                    data = data,
                    callPosition = callPosition,
                    categoryId = categoryId,
                    fromInfoId = data.infoId,
                    reportFrom = "feed",
                    isVitalNews = false,
                    pair = fallbackMap(itemContext?.pagePair),
                    viewType = fromPageName,
                    channel = channel,
                    sessionStartMode = sessionStartMode,
                    bizStrategy = channelConfig?.toBizStrategies(),
                    experiment = channelConfig?.toExperiment(),
                    categoryVersion = categoryVersion,
                    bizStrategiesDigest = null,
                    sceneCode = sceneCode,
                    sessionId = reportFrom
                )
                val detailIntent = buildDetailIntent(params).apply {
                    setClass(context, NewsDetailActivity::class.java)
                    // A non-Activity context has no task of its own, so Android requires
                    // FLAG_ACTIVITY_NEW_TASK before such a context can start this activity.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                extraDeal?.invoke(detailIntent)
            }
            "102", "103" -> {
                TrackEventManager.instance.trackCardClick(
                    createInfoItem(data, false, position, null, callPosition, itemContext?.pagePair, categoryId, fromResource, null, enableQuestionnaire, null, null)
                )
                // Video clicks always use call position 2011 here regardless of the callPosition
                // argument, which only feeds the tracking record.
                val params = DetailParams(
                    data = data,
                    callPosition = "2011",
                    categoryId = categoryId,
                    fromInfoId = null,
                    reportFrom = "feed",
                    isVitalNews = false,
                    pair = fallbackMap(itemContext?.pagePair),
                    viewType = fromPageName,
                    channel = channel,
                    sessionStartMode = sessionStartMode,
                    bizStrategy = channelConfig?.toBizStrategies(),
                    experiment = channelConfig?.toExperiment(),
                    categoryVersion = categoryVersion,
                    bizStrategiesDigest = channelConfig?.bizStrategiesDigest,
                    sceneCode = sceneCode,
                    sessionId = reportFrom
                )
                val detailIntent = buildParamsIntent(params).apply {
                    // With a video-mix strategy on the current channel, the click opens
                    // MixVideoDetailActivity. Otherwise it opens FeedVideoDetailListActivity,
                    // including when there is no channel config.
                    if (hasStrategy) {
                        setClass(context, MixVideoDetailActivity::class.java)
                    } else {
                        setClass(context, FeedVideoDetailListActivity::class.java)
                    }
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                extraDeal?.invoke(detailIntent)
            }
        }
    }

    /**
     * Top-tab version of openDetailPage: category, version, digest, strategy, experiment and
     * session id come from the TopTab, and the session is refreshed once the intent is built. A
     * null topTab is logged and aborts before any tracking.
     */
    fun openDetailPageSynced(
        context: Context,
        topTab: TopTab?,
        data: InfoStream,
        position: Int,
        fromDrawerPage: Boolean = false,
        enableQuestionnaire: Boolean = false,
        callPosition: String = "2011",
        fromPageName: String? = null,
        channel: String = "",
        pair: Pair<String, String>? = null,
        sessionStartMode: String = "",
        sessionId: String? = null,
        sceneCode: String = "honorBoard",
        reportFrom: String? = null,
        fileDescriptor: ParcelFileDescriptor? = null,
        extraDeal: ((Intent) -> Unit)? = null,
        hasFileDescriptor: Boolean,
        extraFromResource: FromResource? = null
    ) {
        if (topTab == null) {
            Logger.e("ChannelManager", "topTab is null")
            return
        }
        Logger.i("ChannelManager", "infoClass is " + data.infoClass)
        TrackEventManager.instance.apply {
            // Sets the click-into-feed flag on the main pager only while TrackEventManager reports
            // it as unset; a missing pager instance skips the call.
            if (!isClickIntoHiFeed()) {
                FeedMainPager.getInstance()?.setClickIntoHiFeed(true)
            }
            when (data.infoClass) {
                "101" -> {
                    // Articles track with ChannelDataCallbackB, and the tab's session id goes into
                    // the track data.
                    trackCardClick(
                        createInfoItem(data, enableQuestionnaire, position, topTab, callPosition, pair, topTab.getTopTabId(), extraFromResource, sessionId, hasFileDescriptor, reportFrom, topTab.getSessionId()),
                        ChannelDataCallbackB(channel, sessionStartMode, sceneCode)
                    )
                    val params = DetailParams(
                        data = data,
                        callPosition = "2011",
                        categoryId = topTab.getTopTabId(),
                        fromInfoId = null,
                        reportFrom = "feed",
                        isVitalNews = enableQuestionnaire,
                        pair = fallbackMap(pair),
                        viewType = fromPageName,
                        channel = channel,
                        sessionStartMode = sessionStartMode,
                        bizStrategy = StrategyHelper.getStrategy(topTab),
                        experiment = StrategyHelper.getExperiment(topTab),
                        categoryVersion = topTab.getTopTabVersion(),
                        bizStrategiesDigest = topTab.getBizStrategiesDigest(),
                        sceneCode = sceneCode,
                        needQuestionnaireCount = fromDrawerPage,
                        sessionId = topTab.getSessionId()
                    )
                    val detailIntent = buildDetailIntent(params).apply {
                        setClass(context, NewsDetailActivity::class.java)
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    // The session refresh runs after the intent is built and before extraDeal
                    // receives it.
                    refreshSession()
                    extraDeal?.invoke(detailIntent)
                }
                "102", "103" -> {
                    trackCardClick(
                        createInfoItem(data, enableQuestionnaire, position, topTab, callPosition, pair, topTab.getTopTabId(), null, null, hasFileDescriptor, reportFrom, null)
                    )
                    // Video clicks also report the action and log the like, digg and share values
                    // from the body attributes. Each value logs as null when any link in the body,
                    // content or attr chain is missing.
                    ActionReporter.trackAction(data)
                    val isLike = data.bodyJson?.content?.attr?.isLike
                    val diggCount = data.bodyJson?.content?.attr?.diggCount
                    val shareCount = data.bodyJson?.content?.attr?.shareCount
                    Logger.d("SyncUserAction", "put data %s %s %s", isLike, diggCount, shareCount)
                    // Only this video path forwards fileDescriptor, which buildParamsIntent turns
                    // into a binder extra.
                    val params = DetailParams(
                        data = data,
                        callPosition = "2011",
                        categoryId = topTab.getTopTabId(),
                        fromInfoId = null,
                        reportFrom = "feed",
                        isVitalNews = false,
                        pair = fallbackMap(pair),
                        viewType = fromPageName,
                        channel = channel,
                        sessionStartMode = sessionStartMode,
                        bizStrategy = StrategyHelper.getStrategy(topTab),
                        experiment = StrategyHelper.getExperiment(topTab),
                        categoryVersion = topTab.getTopTabVersion(),
                        bizStrategiesDigest = topTab.getBizStrategiesDigest(),
                        sceneCode = sceneCode,
                        needQuestionnaireCount = fromDrawerPage,
                        fileDescriptor = fileDescriptor,
                        sessionId = topTab.getSessionId()
                    )
                    val detailIntent = buildParamsIntent(params).apply {
                        // The target depends on the tab's own strategy; a null strategy counts as
                        // not video-mix and opens FeedVideoDetailListActivity.
                        if (StrategyHelper.getStrategy(topTab)?.isVideoMix() == true) {
                            setClass(context, MixVideoDetailActivity::class.java)
                        } else {
                            setClass(context, FeedVideoDetailListActivity::class.java)
                        }
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    refreshSession()
                    extraDeal?.invoke(detailIntent)
                }
                else -> {
                    // Unknown info classes are only tracked: no intent is built, and neither the
                    // session refresh nor extraDeal runs.
                    trackCardClick(
                        createInfoItem(data, enableQuestionnaire, position, topTab, callPosition, pair, topTab.getTopTabId(), extraFromResource, null, hasFileDescriptor, reportFrom, null)
                    )
                }
            }
        }
    }

    /**
     * Shows the dislike-and-report popup for a card; the default client name is the SDK trace id
     * as read at each call.
     */
    fun showFeedbackPopup(
        context: Context,
        view: View,
        data: DislikeAndReport,
        clientName: String = SdkStateHolder.traceId,
        infoClass: Int = 0,
        sessionId: String?
    ) {
        // A finishing Activity only logs an error, so no popup is attached to a window that is
        // going away; non-Activity contexts always go to the popup manager.
        if (context is Activity && context.isFinishing) {
            Logger.e("ChannelManager", "Activity is finishing")
        } else {
            FeedBackHwPopupWindowManager.getInstance().show(context, view, data, infoClass, clientName, sessionId)
        }
    }

    /**
     * Starts an already filled intent with the shared enter and exit animation resources, first
     * pointing it at the detail screen for the info class.
     */
    fun startDetailActivity(
        context: Context,
        intent: Intent,
        infoClass: String,
        enableQuestionnaire: Boolean = false
    ) {
        when (infoClass) {
            "101" -> {
                intent.setClass(context, NewsDetailActivity::class.java)
                Logger.d("startDetailActivity", "startDetailActivity")
                SystemUiHelper.startActivityWithAnimation(context, intent, 34209800, 34209808)
            }
            "102", "103" -> {
                // Here enableQuestionnaire alone chooses the mixed video screen over the video
                // list.
                if (enableQuestionnaire) {
                    intent.setClass(context, MixVideoDetailActivity::class.java)
                } else {
                    intent.setClass(context, FeedVideoDetailListActivity::class.java)
                }
                Logger.d("startDetailActivity", "startDetailActivity")
                SystemUiHelper.startActivityWithAnimation(context, intent, 34209800, 34209808)
            }
            else -> {
                // Other info classes keep whatever component the caller already set on the intent.
                Logger.d("startDetailActivity", "startDetailActivity")
                SystemUiHelper.startActivityWithAnimation(context, intent, 34209800, 34209808)
            }
        }
    }

    /**
     * A null context is ignored. Otherwise FeedMainActivity starts in a new task with the existing
     * task cleared, so it becomes the only screen in that task.
     */
    fun startFeedMain(context: Context?) {
        if (context != null) {
            val intent = Intent(context, FeedMainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivitySafely(intent)
        }
    }

    /**
     * Uses the given page pair, or the board registry's default pair when none is supplied.
     */
    private fun fallbackMap(pair: Pair<String, String>?): Pair<String, String> =
        pair ?: BoardRegistry.defaultMap()

    /**
     * lazy with its default mode synchronizes initialization, so the helper is created once on
     * first use even across threads.
     */
    private val helperLazy = lazy(HelperFactory)

    /**
     * Shared report use case for the channel data callbacks; the first access builds a
     * ReportUseCaseImpl through HelperFactory.
     */
    internal val helper: ReportUseCase by helperLazy

}
