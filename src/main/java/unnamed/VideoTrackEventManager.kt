/*
 * Reports video playback tracking for a feed video screen. Per-video identifiers are cached in
 * fields, along with channel, board and client settings. Play or over log objects are built from
 * these fields and sent through a LogReporter. Play-error, play-stats and card-click events go
 * through TrackEventManager instead. reportVideoEvent calls loadVideoInfo before building
 * anything, so the ids match the current item. setChannelInfo, setBoardName and setVideoInfo are
 * the only writers of the fields they set, so they must run before reporting for those values to
 * appear. Play-progress records live in a lazily created VideoPlayRecords, which reset clears
 * together with pendingCodes.
 */
package unnamed

import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.LogVideoOverJson
import com.hihonor.feed.net.model.LogVideoPlayJson
import com.hihonor.feed.net.model.VideoOverActionJson
import com.hihonor.feed.net.model.VideoPlayActionJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import org.json.JSONException
import org.json.JSONObject

class VideoTrackEventManager {
    /**
     * Only appended by addPendingCode and emptied by reset; nothing in this class reads it.
     */
    val pendingCodes = mutableListOf<Int>()
    private val statsHelper by lazy { VideoPlayRecords() }
    private val reporter: LogReporter by lazy { ReportUseCaseImpl() }

    private var extId: String? = null
    private var cpId: String? = null
    private var playInfo: InfoIdJson? = null
    private var videoInfo: InfoIdJson? = null
    private var channelId: String? = null
    private var sourceName: String = ""
    private var boardName: String? = null
    private var channel: String? = null
    private var pageType: String? = null
    /**
     * Starts as SdkStateHolder.traceId and is replaced by reportPageEnter; both JSON builders pass
     * it to checkOffPersonalRec.
     */
    private var clientName: String = SdkStateHolder.traceId
    private var subChannel: String? = null

    // === 核心逻辑 1: reportVideoEvent ===
    // 负责类型映射和分流
    fun reportVideoEvent(
        actionType: String,
        currentPlayData: FeedVideoDetailListData,
        mPlayTimeManager: ElapsedTimer,
        isClick: Boolean,
        headerMap: Map<String, String>
    ) {
        // Must come first so the builders below read this item's ids rather than the previous
        // item's.
        loadVideoInfo(currentPlayData)
        
        // 类型转换逻辑
        val finalType = resolveActionType(actionType, isClick)
        
        // Only the two play variants reach this branch. Any other raw type, such as "pause",
        // becomes video_over or video_over_auto.
        if (finalType == "video_play" || finalType == "video_play_auto") {
            val playJson = buildPlayJson(playInfo, cpId, extId, sourceName, pageType, channelId, currentPlayData)
            Logger.d(TAG, "reportVideoPlay action:$finalType,click:$isClick")
            reporter.reportVideoPlay(finalType, playJson)
        } else {
            val overJson = buildOverJson(mPlayTimeManager, currentPlayData, playInfo, cpId, extId, sourceName, pageType, channelId)
            Logger.d(TAG, "reportVideoOver action:$finalType,click:$isClick")
            // The timer is zeroed after this call because buildOverJson has already read and
            // recorded its value.
            reporter.reportVideoOver(finalType, overJson, headerMap)
            
            // 逻辑：上报结束后重置计时器
            mPlayTimeManager.elapsedMillis = 0L
        }
    }

    // === 核心逻辑 2: 类型转换 ===
    private fun resolveActionType(rawType: String, isClick: Boolean): String {
        // For example, ("video_play", false) gives "video_play_auto", and ("seek", true) gives
        // "video_over".
        return if (isClick) {
            if (rawType == "video_play") "video_play" else "video_over"
        } else {
            if (rawType == "video_play") "video_play_auto" else "video_over_auto"
        }
    }

    /**
     * The stored name is used by later JSON builds, not only by this report.
     */
    fun reportPageEnter(clientName: String) {
        this.clientName = clientName
        reporter.reportPageEnter(clientName)
    }

    fun reportPageLeave(sessionStartMode: String) = reporter.reportPageLeave(sessionStartMode)

    fun setChannelInfo(channel: String?, subChannel: String?) {
        this.channel = channel
        this.subChannel = subChannel
    }

    // === 核心逻辑 3: Json 构建 (支持实时时长) ===
    private fun buildOverJson(
        elapsed: ElapsedTimer,
        data: FeedVideoDetailListData,
        playInfo: InfoIdJson?,
        cpId: String?,
        extId: String?,
        sourceName: String?,
        pageType: String?,
        channelId: String?
    ): LogVideoOverJson {
        
        // 逻辑：强制保存当前进度到记录仪
        val currentMillis = elapsed.elapsedMillis
        // Recording the current elapsed value first lets the reads below see the latest progress.
        statsHelper.recordPlayProgress(currentMillis, data)

        val title = data.title
        // Despite its name, this holds the recorded play time. It falls back to 1 when the
        // controller or video view is missing.
        val isPlaying = data.viewController?.getVideoView()?.let { statsHelper.getRecordedPlayTime(it) } ?: 1
        val percent = statsHelper.getPercentByTitle(title)

        val videoOverAction = VideoOverActionJson(
            System.currentTimeMillis(),
            1,
            isPlaying,
            percent,
            videoInfo 
        )

        // 处理可选参数
        val safeStrategies = data.bizStrategies?.takeIf { it.isNotEmpty() }
        // Empty lists or strings become null, so only non-empty values are logged.
        val safeDigest = data.bizStrategiesDigest?.takeIf { it.isNotEmpty() }

        // Here sourceName and pageType are replaced by "" when null, unlike in buildPlayJson.
        // boardName defaults to "honorBoard".
        return LogVideoOverJson(
            playInfo, 
            cpId, 
            extId, 
            videoOverAction, 
            sourceName ?: "", 
            pageType ?: "", 
            NetworkUtil2.checkOffPersonalRec(clientName, boardName), 
            channelId,
            channel, 
            subChannel, 
            safeStrategies,
            safeDigest,
            boardName ?: "honorBoard"
        )
    }

    /**
     * Unlike buildOverJson, this does not touch the timer or the play records.
     */
    private fun buildPlayJson(
        playInfo: InfoIdJson?,
        cpId: String?,
        extId: String?,
        sourceName: String?,
        pageType: String?,
        channelId: String?,
        data: FeedVideoDetailListData
    ): LogVideoPlayJson {
        // videoInfo comes from setVideoInfo, not from loadVideoInfo.
        val videoPlayAction = VideoPlayActionJson(System.currentTimeMillis(), 1, videoInfo)

        // 处理可选参数
        val safeStrategies = data.bizStrategies?.takeIf { it.isNotEmpty() }
        val safeDigest = data.bizStrategiesDigest?.takeIf { it.isNotEmpty() }

        return LogVideoPlayJson(
            playInfo, 
            cpId, 
            extId, 
            videoPlayAction, 
            sourceName, 
            pageType, 
            NetworkUtil2.checkOffPersonalRec(clientName, boardName), 
            channelId,
            channel, 
            subChannel, 
            safeStrategies,
            safeDigest,
            boardName ?: "honorBoard"
        )
    }

    private fun loadVideoInfo(data: FeedVideoDetailListData) {
        // Items with infoClass "999" take their ids from infostream.bodyJson. A missing bodyJson
        // leaves those ids null and sourceName "". pageType comes from callPosition in both cases.
        val isAd = data.infoClass == "999"
        if (isAd) {
            val bodyJson = data.infostream?.bodyJson
            playInfo = bodyJson?.infoId
            cpId = bodyJson?.cpId
            sourceName = bodyJson?.cpRequestId ?: ""
            channelId = bodyJson?.logInfo
            extId = bodyJson?.categoryId
            pageType = data.callPosition
        } else {
            playInfo = data.infoId
            cpId = data.cpId
            sourceName = data.cpRequestId
            channelId = data.logInfo
            extId = data.categoryId
            pageType = data.callPosition
        }
    }

    fun setBoardName(name: String?) { boardName = name }
    fun setVideoInfo(info: InfoIdJson?) { videoInfo = info }
    fun recordEvent(video: VideoPlayRecords.Video) { statsHelper.updateRecord(video) }
    fun addPendingCode(code: Int) { pendingCodes.add(code) }

    fun reportPlayProgress(
        currentPlayData: FeedVideoDetailListData,
        resourcePosition: Int,
        topTab: TopTab?,
        callPosition: String,
        pair: Pair<String, String>,
        isClickFromButton: Boolean,
    ) {
        // For "999" items the category comes from infostream.adData; otherwise it comes from the
        // item itself.
        var categoryId = if (currentPlayData.infoClass == "999") {
            currentPlayData.infostream?.adData?.categoryId
        } else {
            currentPlayData.categoryId
        }
        // Without an infostream nothing is tracked, even when a categoryId was found.
        val infoStream = currentPlayData.infostream ?: return

        val args = ClickItemTrackData(
            pair, infoStream, resourcePosition.toString(),
            topTab, null,
            categoryId ?: "",
            callPosition, isClickFromButton = isClickFromButton
        )
        TrackEventManager.instance.trackCardClick(args)
    }

    fun reset() {
        // Cached ids, channel and board fields are kept; only the records and codes are cleared.
        statsHelper.videos.clear()
        pendingCodes.clear()
    }

    fun reportPlayError(errorCode: String, currentPlayViewData: FeedVideoDetailListData) {
        // These three values go straight into the map, together with the fixed video_type "1" and
        // the caller's error code.
        val cpId = currentPlayViewData.cpId
        val vid = currentPlayViewData.vid
        val title = currentPlayViewData.title

        val args = mutableMapOf<String, String>()
        args["video_type"] = "1"
        args["cp_id"] = cpId
        args["video_id"] = vid
        args["video_name"] = title
        args["error_code"] = errorCode

        TrackEventManager.instance.trackPlayError(args)
    }

    fun reportPlayStats(
        videoData: FeedVideoDetailListData,
        loadingTime: Long,
        requestId: String,
        fromResource: FromResource? = null,
    ) {
        // These defaults are overwritten right below; the fallback of 1 is applied there instead.
        var playDuration = 1
        var totalTime = 1

        playDuration = videoData.viewController?.getVideoView()?.let { statsHelper.getRecordedPlayTime(it) } ?: 1
        // totalTime is 1 when any link in the controller chain is null.
        totalTime = videoData.viewController?.getVideoView()?.controller?.getDuration() ?: 1

        val cpId = videoData.cpId
        val vid = videoData.vid

        val args = linkedMapOf<String, String>()
        // A serialization failure is logged, and resource_id becomes an empty string instead of
        // aborting the report.
        val resourceId = try {
            MoshiUtils.getAdapter(InfoIdJson::class.java).toJson(videoData.infoId) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }
        args["resource_id"] = resourceId
        args["video_type"] = "1"
        args["video_name"] = videoData.title
        args["cp_id"] = cpId
        args["video_id"] = vid
        args["play_time"] = playDuration.toString()
        args["total_time"] = totalTime.toString()
        args["loading_time"] = loadingTime.toString()
        args["tarck_request_id"] = requestId

        // The extra entry is added only when fromResource is given. A JSONException still adds
        // whatever fields were put before it failed.
        if (fromResource != null) {
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", fromResource.fromCpId ?: "")
                extraJson.put("from_resource_id", InfoIdAdapter.toJsonObject(fromResource.fromResourceId))
                extraJson.put("from_resource_title", fromResource.formResourceTitle ?: "")
            } catch (e: JSONException) {
                Logger.d("LittleVideoDetailActivity", "JSONObject put error")
            }
            args["extra"] = extraJson.toString()
        }
        val percent = statsHelper.getPercentByTitle(videoData.title)
        // play_state is "1" only when percent is exactly 100; for example, 99 gives "0".
        val state = if (percent != 100) "0" else "1"
        args["play_state"] = state

        TrackEventManager.instance.trackPageLeave(args)
    }

    companion object {
        private const val TAG = "VideoTrackEventManager"
    }
}
