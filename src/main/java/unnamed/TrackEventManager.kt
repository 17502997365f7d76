/*
 * Collects feed analytics events as ordered string maps and passes them to a lazily resolved
 * ConfigProvider, either through sendTrackEvent or directly through trackEventNow. Each track
 * method fills a LinkedHashMap, often with JSON text under extra, param or repo_info, and most of
 * them end in sendTrackEvent. sendTrackEvent adds session_id and entrance_id for ids starting with
 * "8847", and adds tarck_request_id when a request id is given. State held on the singleton
 * (requestId, the clickIntoHiFeed flag and sessionStarted) decides which event id and which
 * parameter set is used, so updateClickIntoHiFeed and the session-opening calls must run before
 * the events they should affect. Exposure logs are buffered in pendingExposures by addExposureList
 * and sent in one or two batches by flushExposures, which renews requestId after each non-empty
 * flush.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.ReportTypeJson
import com.hihonor.feed.ui.page.mainpage.FeedMainState
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * TrackEventManager : 埋点
 */
object TrackEventManager : SessionInfo() {
    /**
     * Lets Java callers reach the singleton through a static getInstance(); the getter returns the
     * object itself.
     */
    @JvmStatic
    val instance: TrackEventManager
        get() = this


    /**
     * Set to true by trackBackToPage (any tpId other than "F60") and by trackFormStep (step 1),
     * each time right after a new session and entrance id are pushed to the tracker.
     */
    var sessionStarted = false
    /**
     * Read by isClickIntoHiFeed and getTrackEventId and written only through
     * updateClickIntoHiFeed. While it is true, trackEvent and trackBannerClick take the request-id
     * path instead of the main-process path.
     */
    private var clickIntoHiFeed = false
    /**
     * The shared request id. createOrResetRequestId fills it on demand, trackEvent attaches it to
     * events, and flushExposures uses it to label a batch and then replaces it with a fresh UUID.
     */
    var requestId: String = ""
    /**
     * Returned by isEnabled; it starts as true and nothing in this object assigns it.
     */
    private var enabled = true

    /** 待上报的曝光队列 */
    val pendingExposures = Collections.synchronizedList(mutableListOf<LogShowJson>())

    /**
     * Resolved once, on first access. If SdkStateHolder.configProvider is still null at that
     * moment, the lazy value stays null and every tracker?. call below does nothing, so the
     * provider must be set before any tracking starts.
     */
    val tracker: ConfigProvider? by lazy { SdkStateHolder.configProvider }

    /**
     * Created once from SdkStateHolder.retrofit on first access. A null retrofit at that time
     * leaves the service null for the life of the process.
     */
    internal val infoStreamService: InfoStreamService? by lazy { SdkStateHolder.retrofit?.create(InfoStreamService::class.java) }

    val cache: TextPair by lazy { TextPair() }

    /**
     * 初始化埋点器
     */
    fun initTracker() {
        // Passes the two event types that the calls below use (0 for trackEvent, 1 for
        // trackEventNow) to the tracker's flushTypes with true.
        tracker?.flushTypes(listOf(0, 1), true)
    }

    /**
     * 注册 crash scene
     */
    fun registerCrashScene(sceneCallBack: (scene: LinkedHashMap<String, String>?) -> Unit) {
        // Passes the callback through to the tracker unchanged; nothing happens when the tracker
        // is null.
        tracker?.trackCrashScene(sceneCallBack)
    }

    /**
     * Sends at once through trackEventNow with type 1. This bypasses sendTrackEvent, so no
     * session_id, entrance_id or request id is added.
     */
    fun sendEventInternal(eventMap: LinkedHashMap<String, String>, eventId: String) {
        this.tracker?.trackEventNow(1, eventId, eventMap)
    }

    /**
     * Same path as sendEventInternal: trackEventNow with type 1, with no session fields added.
     */
    fun sendEventImmediately(eventMap: LinkedHashMap<String, String>, eventId: String) {
        this.tracker?.trackEventNow(1, eventId, eventMap)
    }

    /**
     * The default id starts with "8847", so sendTrackEvent adds session_id and entrance_id to the
     * map the caller passed in.
     */
    fun sendEventToMain(eventMap: LinkedHashMap<String, String>, eventId: String = "884701010001") {
        sendTrackEvent(0, eventId, eventMap)
    }

    /**
     * 弹窗上报
     * @param dialogId 弹窗id
     * @param dialogName 弹窗名称
     * @param dialogEvent 事件类型
     */
    fun trackDialogEvent(dialogId: String, dialogName: String, dialogEvent: String) {
        // Key order is kept by LinkedHashMap, so the event carries dialog_event, dialog_id and
        // dialog_name in that order, followed by the session fields that sendTrackEvent appends.
        val map = LinkedHashMap<String, String>()
        map["dialog_event"] = dialogEvent
        map["dialog_id"] = dialogId
        map["dialog_name"] = dialogName
        sendEventToMain(map)
    }

    /** The feed's magic bubble showed (FeedBubbleEmptyActivity), reported as a popup shown ("2"). */
    fun trackBubbleShow() {
        // The same string is used as both dialog id and dialog name.
        trackDialogEvent("feed_magic_bubble", "feed_magic_bubble", "2")
    }

    /**
     * 主进程且未进入资讯时直接上报，否则带上 requestId 上报
     */
    fun trackEvent(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>) {
        // The flag is read once so that the branch and the request-id handling below see the same
        // value.
        val isClickInto = isClickIntoHiFeed()
        // Only a main-process call outside the clicked-into state goes straight to the tracker.
        // That path adds no session fields and no request id, even for ids starting with "8847".
        if (ProcessUtils.isMainProcess(serviceCoreGlobalContext) && !isClickInto) {
            tracker?.trackEvent(type, eventId, eventMap)
        } else {
            // Without reset, an existing non-empty requestId is kept, so every event on this path
            // shares the id until flushExposures renews it.
            createOrResetRequestId()
            sendTrackEvent(type, eventId, eventMap, requestId)
        }
    }

    /**
     * 上报广告不喜欢的埋点
     */
    fun trackAdDislike(dislikeAndReportData: DislikeAndReport?, adData: MediaAdData?, eventType: String, dislikeName: String? = null) {
        // The event is always sent under 884701010004, and eventType separates the kinds of
        // action.
        val map = LinkedHashMap<String, String>()
        map["event_type"] = eventType
        // A null dislikeAndReportData gives an empty tp_id here, and the string "null" for
        // resource_pos below, because a nullable Int inside a string template renders as "null".
        map["tp_id"] = dislikeAndReportData?.tpId.orEmpty()
        // The four ad identifiers are packed into one JSON object whose text becomes resource_id.
        // Null fields become empty strings, so all four keys are always present.
        val resourceIdJson = JSONObject()
        try {
            resourceIdJson.put("adId", adData?.adId.orEmpty())
            resourceIdJson.put("resource_id", adData?.requestId.orEmpty())
            resourceIdJson.put("adUnitId", adData?.adUnitId.orEmpty())
            resourceIdJson.put("adRequestId", adData?.adRequestId.orEmpty())
        } catch (e: JSONException) {
            Logger.d("TrackEventManager", "JSONObject put error")
        }
        val resourceIdAd = resourceIdJson.toString()
        map["resource_id"] = resourceIdAd
        map["resource_title"] = adData?.data?.title ?: ""
        map["resource_pos"] = "${dislikeAndReportData?.position}"
        map["resource_type"] = "999"
        map["repo_info"] = dislikeAndReportData?.repoInfo ?: ""
        // dislike_name is added only when a reason name was passed in; otherwise the key is absent
        // rather than empty.
        if (dislikeName != null) {
            map["dislike_name"] = dislikeName
        }
        sendTrackEvent(0, "884701010004", map)
    }

    /**
     * Same payload as trackAdDislike, built from an explicit position and without tp_id or
     * repo_info. For example, position 3 gives resource_pos "3".
     */
    fun trackAdDislikeAt(position: Int, adData: MediaAdData?, eventType: String, dislikeName: String? = null) {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = eventType
        val resourceIdJson = JSONObject()
        try {
            resourceIdJson.put("adId", adData?.adId.orEmpty())
            resourceIdJson.put("resource_id", adData?.requestId.orEmpty())
            resourceIdJson.put("adUnitId", adData?.adUnitId.orEmpty())
            resourceIdJson.put("adRequestId", adData?.adRequestId.orEmpty())
        } catch (e: JSONException) {
            Logger.d("TrackEventManager", "JSONObject put error")
        }
        val resourceIdAd = resourceIdJson.toString()
        map["resource_id"] = resourceIdAd
        map["resource_title"] = adData?.data?.title ?: ""
        map["resource_pos"] = "$position"
        map["resource_type"] = "999"
        if (dislikeName != null) {
            map["dislike_name"] = dislikeName
        }
        sendTrackEvent(0, "884701010004", map)
    }

    /**
     * 上报 deeplink 埋点
     * @param deeplinkType：deeplink 类型 int
     * @param resultCode：跳转结果 int
     */
    fun trackBannerDeeplink(item: FeedBannerItem, deeplinkType: Int, resultCode: Int) {
        val map = LinkedHashMap<String, String>()
        // A null uniqueId gives an empty resource_id. Both codes are sent as decimal strings, for
        // example 2 becomes "2".
        map["resource_id"] = item.uniqueId.orEmpty()
        map["banner_deeplink_type"] = deeplinkType.toString()
        map["banner_deeplink_result"] = resultCode.toString()
        sendTrackEvent(0, "884702010010", map)
    }

    fun trackBannerFailure(item: FeedBannerItem, errorCode: Int) {
        val map = LinkedHashMap<String, String>()
        map["resource_id"] = item.uniqueId.orEmpty()
        map["resource_type"] = item.infoClass.orEmpty()
        map["resource_title"] = item.title.orEmpty()
        map["resource_pos"] = item.position.toString()
        map["fail_reason"] = errorCode.toString()
        // The event id depends on the clicked-into flag. Only 884701010012 starts with "8847", so
        // only that branch gets session_id and entrance_id.
        sendTrackEvent(0, if (!isClickIntoHiFeed()) "880503010026" else "884701010012", map)
    }

    fun trackBannerRequest(requestId: String) {
        val map = LinkedHashMap<String, String>()
        // The key here is "requestId", not the tarck_request_id that sendTrackEvent would add,
        // because no requestId argument is passed on.
        map["requestId"] = requestId
        sendTrackEvent(0, "884701010014", map)
    }

    fun trackBannerResponse(
        list: List<InfoStream>? = null,
        requestId: String,
        resultCode: String,
        launchStatus: String? = null,
        errorCode: String? = null,
    ) {
        // Example: two items with ids a and b give count "2" and item_list
        // [{"resource_id":"a"},{"resource_id":"b"}].
        val map = LinkedHashMap<String, String>()
        map["requestId"] = requestId
        map["result_code"] = resultCode
        map["resource_type"] = "20000"
        if (errorCode != null) {
            map["error_code"] = errorCode
        }
        // count is added only for a non-null list. An empty list gives "0", while a null list
        // leaves count out.
        if (list != null) {
            map["count"] = list.size.toString()
        }
        // item_list is always written. With a null list it stays the empty array text "[]".
        val jsonArray = JSONArray()
        // map is used here only for its side effect of appending to jsonArray; the list it returns
        // is discarded.
        list?.map { item ->
            val itemJson = JSONObject()
            itemJson.put("resource_id", item.uniqueId.orEmpty())
            jsonArray.put(itemJson)
        }
        map["item_list"] = jsonArray.toString()
        // extra carries a single key, banner_launch_status, and only when a launch status is
        // given.
        if (launchStatus != null) {
            val jsonObject = JSONObject()
            jsonObject.put("banner_launch_status", launchStatus)
            map["extra"] = jsonObject.toString()
        }
        sendTrackEvent(0, "884701010015", map)
    }

    /**
     * 曝光数量统计埋点
     */
    @SuppressLint("MoshiDetector")
    fun trackExposureCounts(exposureList: List<LogShowJson>, startTime: String?, requestId: String) {
        // Counters for the three infoClass values the event breaks down. Any other class counts
        // only toward tarck_all_size.
        var typeOneSize = 0
        var typeTwoSize = 0
        var typeThreeSize = 0
        val map = LinkedHashMap<String, String>()
        // The requestId argument is written straight under tarck_request_id. sendTrackEvent is
        // called without one below, so it does not overwrite this value.
        map["tarck_request_id"] = requestId
        map["tarck_request_code"] = startTime.orEmpty()
        // 总段数
        map["tarck_all_size"] = "${exposureList.size}"
        // Example: classes 101, 101, 103 and 999 give all size 4, graphic 2, feed video 0 and
        // video 1.
        exposureList.map { infoItem ->
            Logger.d("FeedTrack infoClass is ${infoItem.infoClass}")
            when (infoItem.infoClass) {
                "101" -> {
                    typeOneSize++
                }
                "102" -> {
                    typeTwoSize++
                }
                "103" -> {
                    typeThreeSize++
                }
                else -> Unit
            }
        }
        Logger.d("FeedTrack ---allsize:${exposureList.size}--graphicSize:$typeOneSize---feedVideoSize:$typeTwoSize---videoSize:$typeThreeSize")
        // 图文段数
        map["tarck_graphic_size"] = "$typeOneSize"
        // 微详情新型视频段数
        map["tarck_feed_video_size"] = "$typeTwoSize"
        // 视频段数
        map["tarck_video_size"] = "$typeThreeSize"
        sendTrackEvent(0, "884702010006", map)
    }

    /**
     * 请求异常埋点
     */
    fun trackMinusError() {
        // Always sends error_code "-1" with no page or rank details; reportRequestError covers the
        // detailed case.
        val map = LinkedHashMap<String, String>()
        map["error_code"] = "-1"
        sendTrackEvent(0, "884701010013", map)
    }

    /**
     * 请求异常埋点 of one request: its id and rank type, with the server's error code ("-1" when the
     * request failed without one, as trackMinusError sends).
     */
    fun reportRequestError(errCode: String? = null, pageId: String, rankType: String) {
        val map = LinkedHashMap<String, String>()
        // A null errCode falls back to "-1", which matches what trackMinusError sends.
        map["error_code"] = errCode ?: "-1"
        map["page_id"] = pageId
        map["rank_type"] = rankType
        sendTrackEvent(0, "884701010013", map)
    }

    /**
     * 资讯-首屏加载时间
     */
    fun trackFirstPageLoad(time: Long, source: Int) {
        // Sent at once with type 1 through trackEventNow. It bypasses sendTrackEvent, so no
        // session fields are added. The time is written as its decimal string.
        val map = LinkedHashMap<String, String>()
        map["region"] = "infoflow_home"
        map["type"] = "minus_infostream_firstpage_load_tti"
        map["load_time"] = time.toString()
        map["source"] = source.toString()
        this.tracker?.trackEventNow(1, "884702010009", map)
    }

    /**
     * 业务返回主业务
     */
    fun trackBackToPage(channel: String?, tpId: String = "H00", backToPage: Int? = null, cpId: String? = null, param: String = "") {
        // A null channel sends nothing and leaves the session unchanged.
        if (channel != null) {
            //业务入口，开启会话
            if (tpId != "F60") {
                generateSessionId()
                generateEntranceId()
                // The session and entrance ids are pushed to the tracker before the event is sent.
                // The event below therefore carries the new ids, both in the tracker and in the
                // session_id and entrance_id keys that sendTrackEvent adds.
                tracker?.updateSession(sessionId, entranceId)
                sessionStarted = true
            }
            val map = LinkedHashMap<String, String>()
            map["channel"] = channel
            map["tp_id"] = tpId
            // A null backToPage gives an empty string rather than "null", because the safe call
            // yields null and orEmpty replaces it.
            map["backToPage"] = backToPage?.toString().orEmpty()
            map["extra"] = cpId.orEmpty()
            // param is added only when non-empty; the default "" leaves the key out.
            if (param.isNotEmpty()) map["param"] = param
            sendTrackEvent(0, "884701010010", map)
        }
    }

    fun trackBannerExposure(
        item: FeedBannerItem,
        pair: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        deeplinkType: Int?,
        resultCode: Int?,
        position: Int?,
    ) {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "1"
        // tp_id and tp_name are both present or both absent, depending on whether a pair is given.
        if (pair != null) {
            map["tp_id"] = pair.first
            map["tp_name"] = pair.second
        }
        // Each top-tab field is added only when the tab reports a non-null value for it.
        topTab?.getTopTabPos()?.let {
            map["top_tab_pos"] = it.toString()
        }
        topTab?.getTopTabName()?.let {
            map["top_tab_name"] = it
        }
        topTab?.getTopTabId()?.let {
            map["top_tab_id"] = it
        }
        if (deeplinkType != null) {
            map["banner_deeplink_type"] = deeplinkType.toString()
        }
        if (resultCode != null) {
            map["banner_deeplink_result"] = resultCode.toString()
        }
        // Classes "20000" and "105" are identified by uniqueId and every other class by infoId. A
        // null value gives an empty resource_id.
        if (item.infoClass == "20000" || item.infoClass == "105") {
            map["resource_id"] = item.uniqueId.orEmpty()
        } else {
            map["resource_id"] = item.infoId.orEmpty()
        }
        map["resource_type"] = item.infoClass.orEmpty()
        map["resource_title"] = item.title.orEmpty()
        // resource_pos is the position argument (a null gives the string "null"), while
        // resource_sub_pos is the item's own position.
        map["resource_pos"] = position.toString()
        map["resource_sub_pos"] = item.position.toString()
        map["repo_info"] = item.repoInfo.orEmpty()

        // extra
        if (fromResource != null) {
            // extra is written only when a source resource is known. from_resource_id is passed
            // through InfoIdAdapter.toJsonString before it is stored.
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", fromResource.fromCpId.orEmpty())
                extraJson.put("from_resource_id", InfoIdAdapter.toJsonString(fromResource.fromResourceId))
                extraJson.put("from_resource_title", fromResource.formResourceTitle.orEmpty())
            } catch (e: JSONException) {
                Logger.d("getExposureData:$e")
            }
            map["extra"] = extraJson.toString()
        }

        sendTrackEvent(0, "884701010004", map)
    }

    fun trackQuestionnaire(topId: String?, topName: String?, questionnaireId: String?, surveyId: String?, eventType: String?, errorCode: String? = null) {
        val map = LinkedHashMap<String, String>()
        // Each field is added only when non-null, so an absent value leaves its key out instead of
        // sending an empty string.
        topId?.let { map["top_tab_id"] = it }
        topName?.let { map["top_tab_name"] = it }
        questionnaireId?.let { map["questionnaire_id"] = it }
        surveyId?.let { map["survey_id"] = it }
        eventType?.let { map["event_type"] = it }
        errorCode?.let { map["error_code"] = it }
        Logger.d("questionnaire survey trackEvent ==> tabTopId: $topId, tabTopName: $topName, questionnaireId: $questionnaireId, surveyId: " +
            "$surveyId,eventType: $eventType,errorCode: $errorCode")
        sendTrackEvent(0, "884701010018", map)
    }

    fun trackFormStep(url: String?, step: Int, param: String = "", extra: String = "") {
        //业务入口，开启会话
        if (url != null && step == 1) {
            generateSessionId()
            generateEntranceId()
            tracker?.updateSession(sessionId, entranceId)
            sessionStarted = true
        }
        // A null url sends nothing, whatever the step.
        if (url != null) {
            val map = LinkedHashMap<String, String>()
            map["channel"] = url
            // tp_id is always "F60" here, the value that makes trackBackToPage skip opening a
            // session.
            map["tp_id"] = "F60"
            map["step"] = step.toString()
            if (param.isNotEmpty()) map["param"] = param
            if (extra.isNotEmpty()) map["extra"] = extra
            sendTrackEvent(0, "884701010011", map)
        }
    }

    fun trackTpButtonClick(tpId: String, btnName: String, url: String? = null, event: Int? = null) {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = tpId
        map["btn_name"] = btnName
        map["event_type"] = "1"
        // param is built only when at least one of url or event is given. Example: url only gives
        // {"destination":url}, and event 1 only gives {"switch_status":1}.
        if (url != null || event != null) {
            val param = JSONObject()
            if (url != null) {
                param.put("destination", url)
            }
            if (event != null) {
                param.put("switch_status", event)
            }
            map["param"] = param.toString()
        }
        TrackEventManager.sendTrackEvent(0, "884701010016", map)
    }

    /** The "more" button of a detail page ([pageName]) entered from the board page [pageId]. */
    fun trackMoreClick(pageId: String, pageName: String) {
        // pageId goes to sp_id and pageName to tp_id, with btn_name "more" and event_type "1".
        trackSpButtonClick(pageId, pageName, "more")
    }

    /**
     * With all defaults only spId varies: tp_id "F00", btn_name "expandAll" and event_type "1".
     */
    fun trackSpButtonClick(spId: String, tpId: String = "F00", btnName: String = "expandAll", eventType: String = "1") {
        val map = LinkedHashMap<String, String>()
        map["sp_id"] = spId
        map["tp_id"] = tpId
        map["btn_name"] = btnName
        map["event_type"] = eventType
        sendTrackEvent(0, "884701010016", map)
    }

    /**
     * 根据当前进程选择参数后上报 banner 点击
     */
    fun trackBannerClick(
        item: FeedBannerItem,
        pair: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        deeplinkType: Int?,
        resultCode: Int?,
    ) {
        // The flag is read once so that the choice of parameter set uses one value.
        val isClickInto = isClickIntoHiFeed()
        // The map choice checks only the process and the flag, while getTrackEventId also checks
        // the pager. In the main process, when the pager reports isExitHiFeedFullScreen, the
        // main-process parameters are sent under 884701010004.
        val map = if (ProcessUtils.isMainProcess(serviceCoreGlobalContext) && !isClickInto) {
            buildBannerMainParams(item, deeplinkType, resultCode)
        } else {
            buildBannerParams(item, pair, topTab, fromResource, deeplinkType, resultCode)
        }
        sendTrackEvent(0, getTrackEventId(), map)
    }

    /**
     * repoInfo must be JSON object text, because the JSONObject constructor throws JSONException
     * for anything else and this method lets it reach the caller. A null repoInfo starts from an
     * empty object. Either way flowForm is added, and it replaces any flowForm already in
     * repoInfo.
     */
    fun createExtra(repoInfo: String?): JSONObject {
        val initJson = if (repoInfo != null) {
            JSONObject(repoInfo)
        } else {
            JSONObject()
        }
        initJson.put("flowForm", getFlowForm())
        return initJson
    }

    /**
     * With all defaults this sends tp_id "F00", btn_name "yoyo_entrance" and event_type "1" under
     * 884701010016.
     */
    fun trackButtonEvent(tpId: String = "F00", btnName: String = "yoyo_entrance", eventType: String = "1") {
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = tpId
        map["btn_name"] = btnName
        map["event_type"] = eventType
        sendTrackEvent(0, "884701010016", map)
    }

    fun trackCardClick(data: ClickItemTrackData, reportCallBack: (requestId: String, clickItemData: ClickItemTrackData) -> Unit = { _, _ -> }) {
        // A fresh UUID is made for each click. It is independent of the shared requestId property,
        // which this local name hides.
        val requestId = generateRequestId()
        trackClickToDetail(data, requestId)
        // 广告点击不回调上报
        if (data.infoStream.infoClass != "999") {
            reportCallBack.invoke(requestId, data)
        }
    }

    /**
     * Builds a detail-click event. For class "999" the resource id and title come from adData; for
     * other classes they come from the stream item itself.
     */
    fun trackClickToDetail(data: ClickItemTrackData, requestId: String? = null) {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "1"
        map["tp_id"] = data.pair.first
        map["tp_name"] = data.pair.second
        // Each top-tab getter is called twice, once for the null check and once for the value.
        if (data.topTab?.getTopTabPos() != null) {
            map["top_tab_pos"] = data.topTab.getTopTabPos().toString()
        }
        if (data.topTab?.getTopTabName() != null) {
            map["top_tab_name"] = data.topTab.getTopTabName().toString()
        }
        if (data.topTab?.getTopTabId() != null) {
            map["top_tab_id"] = data.topTab.getTopTabId()
        }
        map["cp_id"] = data.infoStream.cpId.orEmpty()
        // click_area ("1" for a button click, "0" otherwise) exists only for class "999".
        if (data.infoStream.infoClass == "999") {
            map["click_area"] = if (data.isClickFromButton) "1" else "0"
        }
        if (data.infoStream.infoClass == "999") {
            map["resource_id"] = data.infoStream.adData?.itemName ?: ""
        } else {
            map["resource_id"] = data.infoStream.infoId?.json ?: ""
        }
        map["resource_title"] = if (data.infoStream.infoClass == "999") {
            data.infoStream.adData?.data?.title ?: ""
        } else {
            data.infoStream.title() ?: ""
        }
        // With a parent position, the item's own position becomes resource_sub_pos. Example:
        // parent "2" and resource "5" give pos "2" and sub_pos "5"; without a parent, pos is "5"
        // and sub_pos is absent.
        if (data.parentPosition != null) {
            map["resource_pos"] = data.parentPosition.orEmpty()
            map["resource_sub_pos"] = data.resourcePosition.orEmpty()
        } else {
            map["resource_pos"] = data.resourcePosition.orEmpty()
        }
        map["resource_type"] = data.infoStream.infoClass.orEmpty()

        //extra
        val extra = JSONObject()
        // Each extra key is written only when its source value is non-null. extra is always sent,
        // as "{}" when there is no source resource.
        try {
            data.fromResource?.fromCpId?.let {
                extra.put("cp_id", it)
            }
            data.fromResource?.fromResourceId?.let {
                extra.put("from_resource_id", InfoIdAdapter.toJsonString(it))
            }
            data.fromResource?.formResourceTitle?.let {
                extra.put("from_resource_title", it)
            }
            data.fromResource?.pageType?.let {
                extra.put("page_type", it)
            }
            data.fromResource?.category?.let {
                extra.put("category", it)
            }
        } catch (e: JSONException) {
            Logger.d("clickToDetailItemHaTrack:$e")
        }
        // sub_tab_id is added only when the item has one.
        if (data.subTabId != null) {
            map["sub_tab_id"] = data.subTabId.orEmpty()
        }
        map["extra"] = extra.toString()

        //repo_info
        map["repo_info"] = createExtra(data.infoStream.bodyJson?.repoInfo).toString()

        // getTrackEventId is evaluated at send time. For example, main process, not clicked into
        // and pager not in exit-full-screen gives 880503010001, which gets no session fields.
        sendTrackEvent(0, getTrackEventId(), map, requestId)
    }

    /**
     * 统一的事件上报封装
     * 根据 eventId 自动处理 session_id/entrance_id 的注入
     */
    fun sendTrackEvent(type: Int, eventId: String, eventMap: LinkedHashMap<String, String>, requestId: String? = null) {
        // Only ids starting with "8847" get session fields. Example: 884701010004 gets them, while
        // 880503010001 and 880503010026 do not. The caller's map is modified in place.
        if (eventId.startsWith("8847")) {
            eventMap["session_id"] = sessionId.orEmpty()
            eventMap["entrance_id"] = entranceId.orEmpty()
        }
        // A given requestId overwrites any tarck_request_id already in the map.
        requestId?.let { eventMap["tarck_request_id"] = it }
        tracker?.trackEvent(type, eventId, eventMap)
    }

    /**
     * 发送视频大小比例统计结果
     */
    fun trackVideoRatio(isStream: Boolean, videoCp: String, failReason: String?) {
        val map = LinkedHashMap<String, String>()
        map["region"] = "infoflow_video_detail_ratio"
        map["type"] = "minus_infostream_video_ratio"
        map["cp"] = videoCp
        // result "0" marks the stream case. Otherwise result is "1", and a null failReason gives
        // an empty reason.
        if (isStream) {
            map["result"] = "0"
        } else {
            map["result"] = "1"
            map["reason"] = failReason ?: ""
        }
        // Sent at once with type 1 through trackEventNow, with no session fields.
        this.tracker?.trackEventNow(1, "884702010007", map)
    }

    /** The detail list's video play error (video type, cp, video id and name, error code), sent as the main event. */
    fun trackPlayError(args: Map<String, String>) {
        // args is copied into a LinkedHashMap, so the session fields that sendEventToMain adds go
        // into the copy and not into the caller's map. Key order follows args' iteration order.
        sendEventToMain(LinkedHashMap(args))
    }

    /**
     * 发送视频加载耗时
     */
    fun trackVideoRtt(costTime: String, videoCp: String) {
        val map = LinkedHashMap<String, String>()
        map["region"] = "infoflow_video"
        map["type"] = "minus_infostream_video_rtt"
        map["cp"] = videoCp
        map["load_time"] = costTime
        // Same id and same immediate path as trackFirstPageLoad, told apart by the region and type
        // values.
        this.tracker?.trackEventNow(1, "884702010009", map)
    }

    /**
     * 曝光数据加入待上报队列，超过 30 条时立即上报
     * @param exposureList 曝光列表
     * @param clientName 上报的 clientName
     */
    @Synchronized
    fun addExposureList(exposureList: List<LogShowItem>, clientName: String = SdkStateHolder.traceId,
                        startTime: String?, reportData: (List<LogShowJson>, String, String) -> Unit) {
        // Both exposure methods are synchronized on this object, so the call to flushExposures
        // below re-enters the same monitor. A check and an add here cannot interleave with another
        // flush.
        Logger.d("FeedTrack endList=${exposureList.map { "(${it.bodyJson?.infoId}, duration=${it.duration})" }}")
        val exposureListItem = mutableListOf<LogShowJson>()

        // Items that StrategyHelper.toLogShowJson turns into null are dropped, so the new count
        // can be smaller than exposureList.size.
        exposureList.forEach { item ->
            StrategyHelper.toLogShowJson(item, clientName, startTime)?.let { exposureListItem.add(it) }
        }
        val currentSize = pendingExposures.size
        Logger.d("FeedTrack exposureListItem current size=$currentSize, new add size=${exposureListItem.size}")
        // Example: 25 queued and 5 new gives 30, so the items are queued. 25 queued and 6 new
        // gives 31, so everything goes to flushExposures.
        if (currentSize + exposureListItem.size <= 30) {
            pendingExposures.addAll(exposureListItem)
        } else {
            // The raw exposureList is passed on, and flushExposures converts it again rather than
            // reusing exposureListItem.
            flushExposures(exposureList, clientName, startTime, reportData)
        }
    }

    /**
     * 立即上报待上报队列和本次曝光数据
     * @param exposureList 曝光列表
     * @param clientName 上报的 clientName
     */
    @Synchronized
    fun flushExposures(exposureList: List<LogShowItem>, clientName: String = SdkStateHolder.traceId, startTime: String?,
                       reportData: (List<LogShowJson>, String, String) -> Unit) {
        Logger.d("FeedTrack endListI=${exposureList.map { "(${it.bodyJson?.infoId}, duration=${it.duration})" }}")
        // Converted the same way as in addExposureList; null results are dropped.
        val exposureListItem2 = mutableListOf<LogShowJson>()
        exposureList.forEach { item ->
            StrategyHelper.toLogShowJson(item, clientName, startTime)?.let { exposureListItem2.add(it) }
        }
        val currentSize = pendingExposures.size
        Logger.d("FeedTrack exposureListItemImmediately current size=$currentSize, new add size=${exposureListItem2.size}")
        val needReportExposures = mutableListOf<LogShowJson>()
        val otherExposures = mutableListOf<LogShowJson>()

        // Everything queued plus this call's items goes out as one batch when nothing is queued or
        // the total is at most 30. Above that, the queue and the new items are split into two
        // batches. Example: 25 queued and 4 new gives 29, sent as one batch. 25 queued and 8 new
        // gives 33, so the 25 go under "<id>_1" and the 8 under "<id>_2".
        if (currentSize == 0 || currentSize + exposureListItem2.size <= 30) {
            needReportExposures.addAll(pendingExposures)
            needReportExposures.addAll(exposureListItem2)
        } else {
            needReportExposures.addAll(pendingExposures)
            otherExposures.addAll(exposureListItem2)
        }
        // The queue is emptied before the early return too, so nothing queued is kept after a
        // flush.
        pendingExposures.clear()
        // The batch can only be empty when nothing was queued and no item converted. In that case
        // requestId is not renewed and nothing is sent.
        if (needReportExposures.isEmpty()) {
            return
        }
        // The current id labels these batches, and the shared id is renewed at once, so events
        // sent after this call use a new request id.
        val sessionInfoRequestId = requestId
        createOrResetRequestId(true)
        // reportData runs on a background dispatcher after this method returns. It works on local
        // lists, so later changes to pendingExposures do not affect it.
        CoroutineScope(Dispatchers.Default).launch {
            // A single batch keeps the plain id; with two batches the queued part gets the "_1"
            // suffix and the new items get "_2".
            val requestId = if (otherExposures.isEmpty()) sessionInfoRequestId else "${sessionInfoRequestId}_1"
            reportData.invoke(needReportExposures, requestId, clientName)
            if (otherExposures.isEmpty().not()) {
                reportData.invoke(otherExposures, "${sessionInfoRequestId}_2", clientName)
            }
        }
    }

    fun generateRequestId(): String {
        // Each call returns a new random version 4 UUID string.
        return UUID.randomUUID().toString()
    }

    /**
     * 构建统一 header（携带 requestId）
     *
     * @param requestId 请求id
     */
    fun buildNonceHeader(requestId: String): Map<String, String> {
        // The request id becomes the single header x-request-nonce.
        return mapOf("x-request-nonce" to requestId)
    }

    fun updateClickIntoHiFeed(clickIntoHiFeed: Boolean) {
        // Only a change to false is forwarded to FeedMainState.pager; setting true updates the
        // local flag only.
        this.clickIntoHiFeed = clickIntoHiFeed
        if (clickIntoHiFeed.not()) {
            FeedMainState.pager?.setClickIntoHiFeed(false)
        }
    }

    fun getFlowForm(): Int {
        // Falls back to 1 when no tracker is available.
        return tracker?.getFlowForm() ?: 1
    }

    fun isClickIntoHiFeed() = clickIntoHiFeed

    fun isEnabled() = enabled

    fun createOrResetRequestId(isReset: Boolean = false) {
        Logger.i("FEED_TRACK_BYTE createOrResetRequestId start mRequestId：$requestId isReset:$isReset")
        // With isReset the id is always replaced. Otherwise the current id is kept and one is
        // generated only when it is empty, so repeated calls without reset return the same id.
        requestId = if (isReset) {
            generateRequestId()
        } else {
            requestId.ifEmpty {
                generateRequestId()
            }
        }
        Logger.i("FEED_TRACK_BYTE createOrResetRequestId end mRequestId：$requestId isReset:$isReset")
    }

    /**
     * 构建不喜欢/举报的埋点参数
     */
    fun buildDislikeParams(
        dislikeAndReportData: DislikeAndReport?,
        eventType: String,
        position: Int? = null,
        dislikeReason: DislikeReasonsJson? = null,
        reportType: ReportTypeJson? = null,
    ): LinkedHashMap<String, String> {
        // Builds the shared map for dislike and report events and returns it unsent, so the caller
        // picks the event id.
        val map = LinkedHashMap<String, String>()
        map["event_type"] = eventType
        map["tp_id"] = dislikeAndReportData?.tpId.orEmpty()
        map["tp_name"] = dislikeAndReportData?.tpName.orEmpty()
        map["cp_id"] = dislikeAndReportData?.cpId.orEmpty()
        // The top tab fields are added only for items from the feed page, the page with top tabs.
        if (dislikeAndReportData?.tpId == BoardRegistry.getFeedPageId().first) {
            map["top_tab_id"] = dislikeAndReportData.categoryId
            map["top_tab_name"] = dislikeAndReportData.topTabName.orEmpty()
            // A null topTabPos gives an empty string inside the template instead of "null".
            map["top_tab_pos"] = "${dislikeAndReportData.topTabPos ?: ""}"
        }
        val resourceId = try {
            // The InfoId is serialized through a Moshi adapter. A null result or any exception
            // gives an empty resource_id, so the map is still built.
            MoshiUtils.getAdapter(InfoId::class.java).toJson(dislikeAndReportData?.infoId) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }
        map["resource_id"] = resourceId
        map["resource_title"] = dislikeAndReportData?.title.orEmpty()
        position?.let {
            map["resource_pos"] = position.toString()
        }
        map["resource_type"] = dislikeAndReportData?.infoClass.orEmpty()
        // When both a dislike reason and a report type are given, the report type's id and name
        // are written last and replace the reason's.
        if (dislikeReason != null) {
            map["dislike_id"] = dislikeReason.id.toString()
            map["dislike_name"] = dislikeReason.name.toString()
        }
        if (reportType != null) {
            map["dislike_id"] = reportType.id
            map["dislike_name"] = reportType.name
        }
        val extra = JSONObject()
        try {
            extra.put("cp_id", dislikeAndReportData?.fromCpId.orEmpty())
            // Unlike the other builders, from_resource_id is put as the raw value; a null value
            // removes the key from the JSON object.
            extra.put("from_resource_id", dislikeAndReportData?.fromResourceId)
            extra.put("from_resource_title", dislikeAndReportData?.fromResourceTitle.orEmpty())
        } catch (e: JSONException) {
            Logger.d("BaseUIActivity", "JSONObject put error")
        }
        map["extra"] = extra.toString()
        map["repo_info"] = dislikeAndReportData?.repoInfo ?: ""
        // The sub-tab fields are added only when non-blank, so blank strings never reach the
        // event.
        dislikeAndReportData?.subTabName?.takeIf { it.isNotBlank() }?.let {
            map["sub_tab_name"] = it
        }
        dislikeAndReportData?.subTabId?.takeUnless { it.isBlank() }?.let {
            map["sub_tab_id"] = it
        }
        return map
    }

    fun trackPageShow(eventMap: LinkedHashMap<String, String>) {
        // Both page ids start with "8847", so session fields are added to the map the caller
        // passes in.
        sendTrackEvent(0, "884701010005", eventMap)
    }

    fun trackPageLeave(eventMap: LinkedHashMap<String, String>) {
        sendTrackEvent(0, "884702010002", eventMap)
    }

    fun trackExposureEvent(eventMap: LinkedHashMap<String, String>, eventId: String) {
        // Sent with type 1 rather than 0, under whatever id the caller gives.
        sendTrackEvent(1, eventId, eventMap)
    }

    internal fun buildExposureParams(
        data: ExposureItem,
        position: Int,
        pair: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
    ): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        // Exposure maps use event_type "0", while the click and banner builders use "1", except
        // buildClickParams, which also writes "0".
        map["event_type"] = "0"
        if (pair != null) {
            map["tp_id"] = pair.first
            map["tp_name"] = pair.second
        }
        topTab?.getTopTabPos()?.let {
            map["top_tab_pos"] = it.toString()
        }
        topTab?.getTopTabName()?.let {
            map["top_tab_name"] = it
        }
        topTab?.getTopTabId()?.let {
            map["top_tab_id"] = it
        }
        map["resource_pos"] = position.toString()
        map["resource_sub_pos"] = data.item.position.toString()
        // Only class "20000" uses uniqueId here. Class "105" uses infoId, unlike
        // trackBannerExposure.
        map["resource_id"] = if (data.item.infoClass == "20000") {
            data.item.uniqueId.orEmpty()
        } else {
            data.item.infoId.orEmpty()
        }
        map["resource_title"] = data.item.title.orEmpty()
        map["resource_type"] = data.item.infoClass.orEmpty()
        // The duration is measured when the map is built. Example: exposeTime 1500 ms ago gives
        // "1500".
        map["exposure_duration"] = (System.currentTimeMillis() - data.exposeTime).toString()

        // extra
        if (fromResource != null) {
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", fromResource.fromCpId.orEmpty())
                extraJson.put("from_resource_id", InfoIdAdapter.toJsonString(fromResource.fromResourceId))
                extraJson.put("from_resource_title", fromResource.formResourceTitle.orEmpty())
            } catch (e: JSONException) {
                Logger.d("getExposureData:$e")
            }
            map["extra"] = extraJson.toString()
        }
        return map
    }

    fun buildBannerParams(
        item: FeedBannerItem,
        pair: Pair<String, String>?,
        topTab: TopTab?,
        fromResource: FromResource?,
        deeplinkType: Int?,
        resultCode: Int?,
    ): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "1"
        if (pair != null) {
            map["tp_id"] = pair.first
            map["tp_name"] = pair.second
        }
        if (topTab?.getTopTabPos() != null) {
            map["top_tab_pos"] = topTab.getTopTabPos().toString()
        }
        if (topTab?.getTopTabName() != null) {
            map["top_tab_name"] = topTab.getTopTabName().toString()
        }
        if (topTab?.getTopTabId() != null) {
            map["top_tab_id"] = topTab.getTopTabId()
        }
        map["resource_pos"] = item.position.toString()
        // resource_sub_pos is always sent, as an empty string.
        map["resource_sub_pos"] = ""
        map["resource_id"] = item.uniqueId.orEmpty()
        map["resource_title"] = item.title.orEmpty()
        map["resource_type"] = item.infoClass.orEmpty()

        // extra
        if (fromResource != null) {
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", fromResource.fromCpId.orEmpty())
                extraJson.put("from_resource_id", InfoIdAdapter.toJsonString(fromResource.fromResourceId))
                extraJson.put("from_resource_title", fromResource.formResourceTitle.orEmpty())
                extraJson.put("page_type", fromResource.pageType.orEmpty())
                extraJson.put("category", fromResource.category.orEmpty())
            } catch (e: JSONException) {
                Logger.d("getExposureData:$e")
            }
            map["extra"] = extraJson.toString()
        }
        map["repo_info"] = item.repoInfo.orEmpty()
        // banner_deeplink_type is always present, empty when the type is null, while
        // banner_deeplink_result appears only for a non-null code.
        map["banner_deeplink_type"] = deeplinkType?.toString().orEmpty()
        if (resultCode != null) {
            map["banner_deeplink_result"] = resultCode.toString()
        }
        return map
    }

    /**
     * 880503010001 is chosen only when all three hold: main process, not clicked into, and a pager
     * that does not report exit-full-screen (a null pager counts as not reporting it). Any other
     * case gives 884701010004.
     */
    fun getTrackEventId() = if (ProcessUtils.isMainProcess(serviceCoreGlobalContext) && clickIntoHiFeed.not() && FeedMainState.pager?.isExitHiFeedFullScreen() != true) {
        "880503010001"
    } else {
        "884701010004"
    }

    fun buildBannerMainParams(item: FeedBannerItem, deeplinkType: Int?, resultCode: Int?): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "1"
        // The main-process variant always uses tp_id "H00" and writes the item position under
        // "position" instead of resource_pos.
        map["tp_id"] = "H00"
        map["resource_id"] = item.uniqueId.orEmpty()
        map["resource_type"] = item.infoClass.orEmpty()
        map["resource_title"] = item.title.orEmpty()
        map["position"] = item.position.toString()
        map["cp_id"] = item.cpId.orEmpty()
        var extra = JSONObject()
        // Same result as createExtra: the item's repoInfo must be JSON object text, and flowForm
        // is added on top of it.
        if (item.repoInfo != null) {
            extra = JSONObject(item.repoInfo)
        }
        extra.put("flowForm", getFlowForm())
        map["repo_info"] = extra.toString()
        map["banner_deeplink_type"] = deeplinkType?.toString().orEmpty()
        if (resultCode != null) {
            map["banner_deeplink_result"] = resultCode.toString()
        }
        return map
    }

    /**
     * Despite the name, this writes event_type "0", the value the exposure builders use.
     */
    fun buildClickParams(data: ExposureItemTrackData): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "0"
        if (data.pair != null) {
            map["tp_id"] = data.pair.first
            map["tp_name"] = data.pair.second
        }
        if (data.topTab?.getTopTabPos() != null) {
            map["top_tab_pos"] = data.topTab.getTopTabPos().toString()
        }
        if (data.topTab?.getTopTabName() != null) {
            map["top_tab_name"] = data.topTab.getTopTabName().toString()
        }
        if (data.topTab?.getTopTabId() != null) {
            map["top_tab_id"] = data.topTab.getTopTabId()
        }
        // resource_pos always comes from parentPosition; resource_sub_pos is added only when the
        // resource position is known.
        map["resource_pos"] = data.parentPosition.toString()
        if (data.resourcePosition != null) {
            map["resource_sub_pos"] = data.resourcePosition
        }
        // requestId is added only for class "999", taken from its ad data.
        if (data.infoStream.infoClass == "999") {
            map["requestId"] = data.infoStream.adData?.requestId.orEmpty()
        }
        // The resource id depends on the class: "999" uses adData.itemName, "105" uses uniqueId
        // and any other class uses the infoId JSON. Nulls become empty strings.
        map["resource_id"] = if (data.infoStream.infoClass == "999") {
            data.infoStream.adData?.itemName ?: ""
        } else if (data.infoStream.infoClass == "105") {
            data.infoStream.uniqueId ?: ""
        } else {
            data.infoStream.infoId?.json ?: ""
        }
        map["resource_title"] = if (data.infoStream.infoClass == "999") {
            data.infoStream.adData?.data?.title ?: ""
        } else {
            data.infoStream.title() ?: ""
        }
        map["resource_type"] = data.infoStream.infoClass.orEmpty()
        data.fromResource?.let { fromResource ->
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", fromResource.fromCpId.orEmpty())
                extraJson.put("from_resource_id", InfoIdAdapter.toJsonString(fromResource.fromResourceId))
                extraJson.put("from_resource_title", fromResource.formResourceTitle.orEmpty())
                extraJson.put("page_type", fromResource.pageType.orEmpty())
                extraJson.put("category", fromResource.category.orEmpty())
            } catch (e: JSONException) {
                Logger.d("getExposureData:$e")
            }
            map["extra"] = extraJson.toString()
        }
        map["repo_info"] = createExtra(data.infoStream.bodyJson?.repoInfo).toString()
        // exposure_duration is copied as given and only when present.
        data.exposureDuration?.let {
            map["exposure_duration"] = it
        }
        return map
    }

    /**
     * The home variant has a fixed tp_id "H00", writes "position" instead of resource_pos, and has
     * no top-tab or extra fields.
     */
    fun buildHomeExposureParams(data: ExposureItemTrackData): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = "0"
        map["tp_id"] = "H00"
        map["position"] = data.parentPosition.toString()
        if (data.resourcePosition != null) {
            map["resource_sub_pos"] = data.resourcePosition
        }
        if (data.infoStream.infoClass == "999") {
            map["requestId"] = data.infoStream.adData?.requestId.orEmpty()
        }
        map["resource_id"] = if (data.infoStream.infoClass == "999") {
            data.infoStream.adData?.itemName ?: ""
        } else if (data.infoStream.infoClass == "105") {
            data.infoStream.uniqueId ?: ""
        } else {
            data.infoStream.infoId?.json ?: ""
        }
        map["resource_title"] = if (data.infoStream.infoClass == "999") {
            data.infoStream.adData?.data?.title ?: ""
        } else {
            data.infoStream.title() ?: ""
        }
        map["resource_type"] = data.infoStream.infoClass.orEmpty()
        map["cp_id"] = data.infoStream.cpId.orEmpty()
        map["repo_info"] = createExtra(data.infoStream.bodyJson?.repoInfo).toString()
        data.exposureDuration?.let {
            map["exposure_duration"] = it
        }
        return map
    }

    /**
     * With defaults this sends dialog_event "2" and dialog_id "D01" under 884701010001, the same
     * id sendEventToMain uses by default, so session fields are added.
     */
    fun trackDialogClick(dialogEvent: String = "2", dialogID: String = "D01") {
        val map = LinkedHashMap<String, String>()
        map["dialog_event"] = dialogEvent
        map["dialog_id"] = dialogID
        TrackEventManager.sendTrackEvent(0, "884701010001", map)
    }

}
