/*
 * Builds analytics events for feed items, banners, push notifications and byte-stream show and
 * click reports, and sends them through AnalyticsDelegate, TrackEventManager or ReportRepository.
 * Banner exposure keeps one pending ExposureItem. trackExposure starts timing an item. A null
 * item, a different item or a failed visibility check on "page change" makes exposeCurrentItem
 * send the duration event, the byte-stream show report and the banner track, then clear the
 * pending item. slideStatus and tpStatus are shared state: the setters change them,
 * reportSlideStatus sends them, and tpStatus also decides isAllowExposure for items that are not
 * info cards.
 */
package com.hihonor.intelligent.feature.manager

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.intelligent.feature.InfoCardClient
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.data.push.FeedNotificationInfo
import com.hihonor.intelligent.feature.data.push.PushMessage
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.BusinessException
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.FeedBannerTrackManager
import unnamed.InfoIdJson
import unnamed.InfoStream
import unnamed.ReportRepository
import unnamed.TrackEventManager
import unnamed.toLogClickJson
import unnamed.toLogShowJson

/**
 * 埋点追踪管理类。
 */
class TrackManager {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so only one TrackManager is built even if several
         * threads call getInstance first.
         */
        private val instance = lazy { TrackManager() }

        fun getInstance(): TrackManager = instance.value
    }

    /**
     * The single item whose exposure is being timed; null means nothing is pending and the next
     * trackExposure call starts a new timer.
     */
    private var exposureItem: ExposureItem? = null
    /**
     * The repository is built on first use and its channel is set once to "homescreen"; both
     * byte-stream show and click reports go through it.
     */
    private val reporter: ReportRepository by lazy {
        ReportRepository().apply {
            channel = "homescreen"
        }
    }
    // 已上报曝光的字节数据 uniqueId 列表
    private val exposedByteIds = ArrayList<String>()
    /**
     * Sent by reportSlideStatus and reset to "0" after each report, so a value set by
     * setSlideStatus is reported only once.
     */
    private var slideStatus = "0"
    /**
     * Starts at "3"; isAllowExposure counts info as present only when this is "0" and the item
     * type is not "infoCardItem".
     */
    private var tpStatus = "3"

    /**
     * 推送通知投递行为上报
     * @param stage
     * @param extra
     * @param message
     * @param info
     */
    fun trackFeedPushFunnelEvent(
        stage: String,
        extra: String? = null,
        message: PushMessage? = null,
        info: FeedNotificationInfo? = null,
    ) {
        // linkedMapOf keeps insertion order, so the keys reach trackEvent in the order they are
        // set here.
        val trackContent = linkedMapOf<String, String>()
        trackContent["stage"] = stage
        // For each field, info wins over message, and an empty string is used when both are null
        // or lack the value.
        trackContent["msg_src"] = info?.messageSource ?: message?.messageSource
                ?: ""
        trackContent["msg_id"] = info?.messageInstanceId
                ?: message?.instanceId ?: ""
        trackContent["batch_id"] = info?.batchId
                ?: message?.batchId ?: ""
        trackContent["type"] = "0"
        trackContent["report_info"] = info?.reportInfo ?: message?.reportInfo
                ?: ""
        trackContent["extra"] = extra ?: ""
        AnalyticsDelegate.trackEvent(0, "880501129", trackContent)
        // After every push funnel event, a detached coroutine waits a random 0 to 14 whole seconds
        // and then calls setTypeFilter. For example, nextInt returning 7 gives a 7000 ms delay.
        // The job is not kept or cancelled.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val delay = Random.nextInt(0, 15).toLong() * 1000L
            delay(delay)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * 信息流事件
     * @param item 信息流item
     * @param duration 曝光时长
     * @param position 信息流流中的位置
     */
    fun trackItemEvent(item: InfoStream, duration: String, position: String, eventType: String) {
        val trackContent = linkedMapOf<String, String>()
        trackContent["tp_id"] = "H00"
        trackContent["floor"] = "9"
        trackContent["event_type"] = eventType
        // Only exposure events ("0") carry exposure_duration; for other event types the duration
        // argument is ignored.
        if (eventType == "0") {
            trackContent["exposure_duration"] = duration
        }
        val infoId = item.infoId
        trackContent["resource_id"] = if (infoId != null) {
            // infoId is serialized to JSON with the Moshi adapter; any exception is logged and
            // resource_id falls back to "".
            try {
                MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(infoId) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
                ""
            }
        } else {
            ""
        }
        trackContent["resource_type"] = item.infoClass ?: ""
        trackContent["resource_title"] = item.title() ?: ""
        trackContent["position"] = position
        trackContent["cp_id"] = item.cpId ?: ""
        // repo_info is the string form of whatever createExtra builds from the item's topicId.
        trackContent["repo_info"] =
            TrackEventManager.createExtra(item.topicId).toString()
        AnalyticsDelegate.trackEvent(
            0,
            "880503010001",
            trackContent
        )
    }

    /**
     * 上报当前状态
     */
    fun reportSlideStatus() {
        val spaceMap = linkedMapOf<String, String>()
        // Both values are copied into the map before slideStatus is reset, so the event carries
        // the value set before this call.
        spaceMap["slide"] = slideStatus
        spaceMap["tp_status"] = tpStatus
        setSlideStatus("0")
        AnalyticsDelegate.trackEvent(
            0,
            "880503010022",
            spaceMap
        )
    }

    /**
     * 曝光上报
     */
    fun trackExposure(source: String, item: FeedBannerItem?, itemType: String) {
        // A null item only flushes the pending exposure, using the caller's itemType; nothing new
        // starts timing.
        if (item == null) {
            exposeCurrentItem(source, itemType)
            return
        }
        // 页面滑动时
        if (source == "page change") {
            // When the page changes and exposure is not allowed, the pending item is flushed and
            // the new item is not recorded at all.
            if (!isAllowExposure(itemType)) {
                // 不满足曝光条件
                exposeCurrentItem(source, itemType)
                return
            }
        }
        val currentItem = exposureItem
        if (currentItem != null) {
            // A different item flushes the old one with the old item's own itemType, so the type
            // check in exposeCurrentItem always passes here. The new item then starts timing from
            // elapsedRealtime.
            if (!item.isSameContent(currentItem.item)) {
                exposeCurrentItem(source, currentItem.itemType)
                // 设置新的数据
                val newItem = ExposureItem(item, SystemClock.elapsedRealtime(), itemType)
                exposureItem = newItem
                Logger.d(
                    "TrackManager",
                    "TrackManager_TRACK set exposureItem source=$source, it=$newItem"
                )
            } else {
                // Same content keeps the original start time even if itemType differs, so the
                // running duration is not restarted.
                if (itemType != currentItem.itemType) {
                    Logger.d(
                        "TrackManager",
                        "TrackManager_TRACK exposure itemType is not same, return"
                    )
                } else {
                    Logger.d(
                        "TrackManager",
                        "TrackManager_TRACK exposure same item, return"
                    )
                }
            }
        } else {
            Logger.d("TrackManager", "TrackManager_TRACK set new exposureItem")
            // No pending item, so timing starts now with the caller's itemType.
            exposureItem = ExposureItem(item, SystemClock.elapsedRealtime(), itemType)
        }
    }

    /**
     * 清空曝光历史数据
     */
    fun clearExposeHistory() {
        // After clearing, exposureForByte will report uniqueIds that were already sent.
        exposedByteIds.clear()
        Logger.d(
            "TrackManager",
            "TrackManager_TRACK_BYTE clearExposeHistoryForByte"
        )
    }

    /**
     * 点击字节流详情
     * @param item
     */
    fun clickDetailForByte(
        item: FeedBannerItem,
    ) {
        Logger.d(
            "TrackManager",
            "TrackManager_TRACK_BYTE clickDetailForByte, enter ${item.title}"
        )
        // The click report runs on a new coroutine on the default dispatcher and reads the
        // wall-clock time when it runs. A null JSON conversion stops it before any network call.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val json = item.toLogClickJson("101", System.currentTimeMillis())
            if (json == null) {
                Logger.e(
                    "TrackManager",
                    "TrackManager_TRACK_BYTE ${item.title} convert to toLogClickJson fail"
                )
                return@launch
            }

            val reportResult =
                reporter.reportClick(json, "honorBoard", "homescreen")
            // reportClick returns a Result: success is logged, and of the failures only
            // BusinessException is logged with its errorCode.
            if (reportResult.isSuccess) {
                Logger.i(
                    "TrackManager",
                    "TrackManager_TRACK_BYTE clickDetailForByte report ${item.title} success"
                )
            }
            // exceptionOrNull is null on success, so the is-check fails and nothing more happens.
            reportResult.exceptionOrNull().let {
                if (it is BusinessException) {
                    Logger.e(
                        "TrackManager",
                        "TrackManager_TRACK_BYTE clickDetailForByte error=${it.errorCode}"
                    )
                }
            }
        }
    }

    private fun exposeCurrentItem(source: String, itemType: String) {
        // Nothing is pending, so there is nothing to report.
        val currentItem = exposureItem ?: return
        // On an itemType mismatch the pending item stays pending with its original start time. For
        // example, a pending "infoCardItem" is not flushed by a call for another type.
        if (itemType != currentItem.itemType) {
            Logger.d(
                "TrackManager",
                "TrackManager_TRACK itemType=$itemType, exposureItem.itemType=${currentItem.itemType}"
            )
            return
        }
        // elapsedRealtime is monotonic, so the duration in ms is not affected by wall-clock
        // changes. For example, a start at 10000 and a flush at 13000 give 3000.
        val exposureDuration = SystemClock.elapsedRealtime() - currentItem.exposeTime
        trackExposeItem(currentItem, exposureDuration, itemType)
        Logger.d(
            "TrackManager",
            "TrackManager_TRACK exposeCurrentItem, source=$source, duration=$exposureDuration it=$currentItem"
        )
        // 字节数据曝光
        exposureForByte(source, currentItem)
        // Banner 埋点
        FeedBannerTrackManager.exposureBannerItem(currentItem.item)
        // 清空当前数据
        exposureItem = null
    }

    private fun exposureForByte(source: String, exposureItem: ExposureItem) {
        val item = exposureItem.item
        // Items without a uniqueId never produce a byte-stream show report.
        val uniqueId = item.uniqueId ?: return
        if (exposedByteIds.contains(uniqueId)) {
            Logger.d(
                "TrackManager",
                "TrackManager_TRACK_BYTE ${item.title} already exposed, return"
            )
            return
        }
        // The id is recorded before the report is attempted, so a failed report is not retried
        // until clearExposeHistory runs.
        exposedByteIds.add(uniqueId)
        Logger.d(
            "TrackManager",
            "TrackManager_TRACK_BYTE exposureForByte, ${item.title} start expose, source=$source"
        )
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // The duration is measured again when the coroutine runs, so it can be slightly longer
            // than the one in exposeCurrentItem. The show start is wall time minus that duration.
            // For example, a duration of 3000 ms gives a start of now - 3000.
            val duration = SystemClock.elapsedRealtime() - exposureItem.exposeTime
            val json = item.toLogShowJson("101", System.currentTimeMillis() - duration, duration)
            if (json == null) {
                Logger.e(
                    "TrackManager",
                    "TrackManager_TRACK_BYTE ${item.title} convert to LogShowJson fail"
                )
                return@launch
            }
            // One transactionId ties the show report to the trackFeedShow statistics event sent
            // after it.
            val transactionId = generateUuid()
            val reportResult = reporter.reportShow(listOf(json), transactionId, "honorBoard")
            if (reportResult.isSuccess) {
                Logger.d(
                    "TrackManager",
                    "TrackManager_TRACK_BYTE exposureForByte report ${item.title} success")
                // A successful report is counted with code "1"; a BusinessException is counted
                // with its own errorCode, and any other failure sends no statistics.
                trackFeedShow(listOf(json), "1", transactionId)
            }
            reportResult.exceptionOrNull().let {
                if (it is BusinessException) {
                    Logger.e(
                        "TrackManager",
                        "TrackManager_TRACK_BYTE exposureForByte error=${it.errorCode}"
                    )
                    trackFeedShow(listOf(json), it.errorCode, transactionId)
                }
            }
        }
    }

    /**
     * 计算一个view的可见比
     */
    private fun calculateVisiblePercent(view: View?): Float {
        // Returns the visible fraction of the view's area: 0 when the view is null, not VISIBLE,
        // off screen, anchored at the origin or zero-sized.
        if (view == null || view.visibility != View.VISIBLE) {
            return 0f
        }
        val visibleRect = Rect()
        val visible = view.getGlobalVisibleRect(visibleRect)
        if (!visible) {
            return 0f
        }
        // 可见区域起点为原点时视为不可见
        if (visibleRect.left == 0 && visibleRect.top == 0) {
            return 0f
        }
        // The area comes from the view's own size, not its on-screen rect.
        val totalViewArea = view.width * view.height
        if (totalViewArea == 0) {
            return 0f
        }
        // For example, a 200x100 view showing a 200x50 rect gives 10000 / 20000 = 0.5, which just
        // passes the 0.5 threshold in isAllowExposure.
        val visibleArea = (visibleRect.right - visibleRect.left) *
            (visibleRect.bottom - visibleRect.top)
        return visibleArea * 1f / totalViewArea
    }

    /**
     * 是否可以曝光
     */
    fun isAllowExposure(itemType: String): Boolean {
        // Info cards check whether the card exists; other item types rely on tpStatus being "0".
        val isInfoExist =
            if (itemType == "infoCardItem") InfoCardViewHelper.isInfoCardExist()
            else tpStatus == "0"
        val isForeground = InfoCardClient.isForeground()
        // The lazy delegate and the && short-circuit mean the view is measured only when info
        // exists and the client is in the foreground; otherwise the log gets null.
        val visiblePercent by lazy {
            calculateVisiblePercent(InfoCardViewHelper.getInfoCardView())
        }
        val isAllowExposure =
            isInfoExist && isForeground && visiblePercent >= 0.5f
        Logger.d(
            "TrackManager",
            "allowExposure is %s, isInfoExist=%s, isForeground=%s, visiblePercent=%s, itemType=%s",
            isAllowExposure, isInfoExist, isForeground,
            if (isInfoExist && isForeground) visiblePercent else null, itemType
        )
        return isAllowExposure
    }

    fun updateInfoCard(isInfoExist: Boolean, itemType: String) {
        // Only passes the arguments on to InfoCardViewHelper.
        InfoCardViewHelper.checkBannerExposure(isInfoExist, itemType)
    }

    fun setSlideStatus(value: String) {
        Logger.d(
            "TrackManager",
            "slideStatus is set from $slideStatus to $value"
        )
        slideStatus = value
    }

    fun setTpStatus(value: String) {
        Logger.d(
            "TrackManager",
            "tpStatus is set from $tpStatus to $value"
        )
        tpStatus = value
    }

    /**
     * 创建 uuid
     */
    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * 上报当前曝光项的曝光事件
     */
    private fun trackExposeItem(exposureItem: ExposureItem, duration: Long, itemType: String) {
        val content = linkedMapOf<String, String>()
        content["event_type"] = "0"
        // Info cards report floor "7", and every other itemType reports "8".
        content["floor"] = if (itemType == "infoCardItem") "7" else "8"
        content["tp_id"] = "H00"
        content["exposure_duration"] = duration.toString()
        // For infoClass "20000" the resource id is the uniqueId; for every other class it is
        // infoId.
        if (exposureItem.item.infoClass == "20000") {
            content["resource_id"] = exposureItem.item.uniqueId ?: ""
        } else {
            content["resource_id"] = exposureItem.item.infoId ?: ""
        }
        content["resource_type"] = exposureItem.item.infoClass ?: ""
        content["resource_title"] = exposureItem.item.title ?: ""
        content["position"] = exposureItem.item.position.toString()
        content["cp_id"] = exposureItem.item.cpId ?: ""
        val repoInfo = exposureItem.item.repoInfo
        content["repo_info"] = TrackEventManager.createExtra(repoInfo).toString()
        // This shares the event id with trackItemEvent and trackBannerClick; event_type "0" marks
        // it as an exposure.
        AnalyticsDelegate.trackEvent(
            0,
            "880503010001",
            content
        )
    }

    /**
     * exposeTime is the elapsedRealtime in ms when timing began; itemType must match the flush
     * call for the item to be reported.
     */
    data class ExposureItem(val item: FeedBannerItem, val exposeTime: Long, val itemType: String)
    /**
     * Bundles push failure fields for trackFeedPushFailResult, where each nullable field becomes
     * "".
     */
    data class PushDispatchTrackInfo(
        val stage: String,
        val errorCode: String,
        val messageSource: String,
        val messageInstanceId: String?,
        val reportInfo: String?,
        val batchId: String?
    )

    /**
     * 统计上报的展示数据中各类型的数量
     *
     * @param infoList  信息流原始数据
     * @param requestCode  上报错误码
     * @param requestId    请求ID
     */
    @SuppressLint("MoshiDetector")
    private fun trackFeedShow(
        infoList: List<LogShowJson>,
        requestCode: String?,
        requestId: String,
    ) {
        /**
         * Counts the reported shows by infoClass: "101", "102" and "103" each have a counter, and
         * any other class counts only toward tarck_all_size. For example, classes [101, 103, 105]
         * give all 3, graphic 1, feed video 0, video 1.
         */
        val trackContent = linkedMapOf<String, String>()
        trackContent["tarck_request_id"] = requestId
        trackContent["tarck_request_code"] = requestCode.orEmpty()
        trackContent["tarck_all_size"] = infoList.count().toString()
        var graphicSize = 0
        var feedVideoSize = 0
        var videoSize = 0
        infoList.forEach { info ->
            Logger.d("TrackManager", "infoClass is ${info.infoClass}")
            when (info.infoClass) {
                "101" -> {
                    graphicSize++
                }
                "102" -> {
                    feedVideoSize++
                }
                "103" -> {
                    videoSize++
                }
                else -> {}
            }
        }
        Logger.d("TrackManager", "---allsize:${infoList.count()}--graphicSize:$graphicSize---feedVideoSize:$feedVideoSize---videoSize:$videoSize")
        trackContent["tarck_graphic_size"] = graphicSize.toString()
        trackContent["tarck_feed_video_size"] = feedVideoSize.toString()
        trackContent["tarck_video_size"] = videoSize.toString()
        AnalyticsDelegate.trackEvent(
            0,
            "880504010006",
            trackContent
        )
    }

    fun trackBannerClick(
        item: FeedBannerItem,
        topicId: Int? = null,
        backType: Int? = null,
    ) {
        val content = linkedMapOf<String, String>()
        content["event_type"] = "1"
        // The floor depends on the device's multi-line setting ("8" when shown, else "7"), not on
        // an itemType as in trackExposeItem.
        val floor = if (DeviceConfig.isShowMultiLine()) "8"
        else "7"
        content["floor"] = floor
        content["tp_id"] = "H00"
        content["resource_type"] = item.infoClass ?: ""
        content["resource_title"] = item.title ?: ""
        content["position"] = item.position.toString()
        content["cp_id"] = item.cpId ?: ""
        val repoInfo = item.repoInfo
        content["repo_info"] =
            TrackEventManager.createExtra(repoInfo).toString()
        // The resource id follows the same "20000" rule as trackExposeItem.
        if (item.infoClass == "20000") {
            content["resource_id"] = item.uniqueId ?: ""
        } else {
            content["resource_id"] = item.infoId ?: ""
        }
        // The deeplink keys are added only when their arguments are given, so a plain click omits
        // them.
        topicId?.also {
            content["banner_deeplink_type"] = it.toString()
        }
        backType?.let {
            content["banner_deeplink_result"] = it.toString()
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880503010001",
            content
        )
    }

    /**
     * Banner 组件跳转失败上报
     * @param item
     * @param failReason
     */
    fun trackDeeplinkFailure(item: FeedBannerItem, failReason: Int) {
        // This goes through TrackEventManager rather than AnalyticsDelegate, and resource_id is
        // always uniqueId whatever the infoClass is.
        val content = linkedMapOf<String, String>()
        content["resource_id"] = item.uniqueId ?: ""
        content["resource_type"] = item.infoClass ?: ""
        content["resource_title"] = item.title ?: ""
        content["resource_pos"] = item.position.toString()
        content["fail_reason"] = failReason.toString()
        TrackEventManager.trackEvent(0, "880503010026", content)
    }

    /**
     * Banner 组件深链拦截上报
     * @param item FeedBannerItem
     * @param topicId 深链跳转类型
     * @param backType 深链跳转结果
     */
    fun trackDeeplinkResult(
        item: FeedBannerItem,
        topicId: Int,
        backType: Int,
    ) {
        // Every field is required here, so both deeplink keys are always present, unlike the
        // optional ones in trackBannerClick.
        val content = linkedMapOf<String, String>()
        content["resource_id"] = item.uniqueId ?: ""
        content["banner_deeplink_type"] = topicId.toString()
        content["banner_deeplink_result"] = backType.toString()
        TrackEventManager.trackEvent(0, "880504010011", content)
    }

    /**
     *  分发结果上报
     * @param messageSource 透传的通知消息来源.
     * @param messageInstanceId 透传的通知消息实例ID.
     * @param code 分发结果
     * @param reportInfo 透传的消息信息。
     * @param batchId 推送消息的调度ID号
     * @param extra 附加信息
     */
    fun trackFeedPushDispatchResult(
        messageSource: String,
        messageInstanceId: String?,
        code: String,
        reportInfo: String?,
        batchId: String?,
        extra: String?,
    ) {
        // Same fields as the funnel event, but code takes the place of stage; nullable inputs
        // become "".
        val trackContent = linkedMapOf<String, String>()
        trackContent["code"] = code
        trackContent["msg_id"] = messageInstanceId ?: ""
        trackContent["batch_id"] = batchId ?: ""
        trackContent["msg_src"] = messageSource
        trackContent["type"] = "0"
        trackContent["report_info"] = reportInfo ?: ""
        trackContent["extra"] = extra ?: ""
        AnalyticsDelegate.trackEvent(0, "880501153", trackContent)
        // As with the funnel event, the type filter is reapplied after a random delay of 0 to 14
        // seconds on a detached coroutine.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val delay = Random.nextInt(0, 15).toLong() * 1000L
            delay(delay)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }

    /**
     * 多channel推送上报
     * @param pushDispatchTrackInfo 推送分发信息
     * @param extra 附加信息
     */
    fun trackFeedPushFailResult(
        pushDispatchTrackInfo: PushDispatchTrackInfo,
        extra: String?,
    ) {
        // Sends stage and error_code from the bundle, then schedules the same delayed
        // setTypeFilter call as the other push events.
        val trackContent = linkedMapOf<String, String>()
        trackContent["stage"] = pushDispatchTrackInfo.stage
        trackContent["msg_src"] = pushDispatchTrackInfo.messageSource
        trackContent["error_code"] = pushDispatchTrackInfo.errorCode
        trackContent["msg_id"] = pushDispatchTrackInfo.messageInstanceId ?: ""
        trackContent["batch_id"] = pushDispatchTrackInfo.batchId ?: ""
        trackContent["type"] = "0"
        trackContent["report_info"] = pushDispatchTrackInfo.reportInfo ?: ""
        trackContent["extra"] = extra ?: ""
        AnalyticsDelegate.trackEvent(0, "880501133", trackContent)
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val delay = Random.nextInt(0, 15).toLong() * 1000L
            delay(delay)
            AnalyticsDelegate.setTypeFilter(listOf(0), true)
        }
    }
}
