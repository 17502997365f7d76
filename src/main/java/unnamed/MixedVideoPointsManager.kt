/*
 * Collects playback and interaction data for a mixed video list and hands it to tracking calls.
 * The core flow is reportVideoOver. It reads and resets the shared play-duration counter, then
 * derives a 1–100 percent from that time and from the last seek point in the view model's progress
 * layer. It sends an exposure event and a page-leave play event under one request id, and finally
 * clears the seek history. The other methods build share, button-click, error and session payloads
 * from a LittleVideoData item. Most of them forward to the lazily created tracker or to
 * TrackEventManager.
 */
package unnamed

import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.ShareActionJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.min

/**
 * 混合视频采点管理类
 * 负责视频播放进度计算、属性上报、观看记录跟踪等埋点逻辑
 */
class MixedVideoPointsManager {

    companion object {
        /**
         * Log tag for every Logger.d call in this class.
         */
        private const val TAG = "MixedVideoPointsManager"
    }

    // 信息源ID（用于上报关联）
    var sourceId: String? = null

    // 报告用例实现（延迟初始化）
    val tracker by lazy { ReportUseCaseImpl() }

    /**
     * 计算视频播放进度百分比
     * @param duration 视频总时长
     * @param countTime 已播放时长
     * @param viewModel 视频列表ViewModel，用于获取进度数据
     * @return 1-100的百分比整数
     */
    fun calcProgressPercent(duration: Int, countTime: Int, viewModel: MixVideoListViewModel): Int {
        // 根据进度记录计算的百分比
        val fistItemPercent = calcFirstItemPercent(duration, viewModel)
        // 计算当前播放进度百分比
        val currentPercent = try {
            (100 * countTime / duration)
        } catch (e: Exception) {
            // Integer division by a zero duration throws ArithmeticException, which lands here. So
            // a zero duration yields 1 instead of failing the report. For example, duration 200
            // and countTime 50 give 25.
            1
        }

        // 结合进度记录百分比与当前播放百分比
        val percent = RangeUtils.clamp(fistItemPercent, currentPercent)

        // 进度范围校验：最小1%，最大100%
        return when {
            // Bounds the combined value, so callers always get 1..100, whatever RangeUtils.clamp
            // returns.
            percent < 1 -> 1
            percent > 100 -> 100
            else -> percent
        }
    }

    /**
     * 根据进度记录计算播放进度百分比
     * @param duration 视频总时长
     * @param viewModel 视频列表ViewModel
     * @return 进度百分比，计算失败时为1
     */
    fun calcFirstItemPercent(duration: Int, viewModel: MixVideoListViewModel): Int {
        // Null when any link from the adapter to the progress layer is missing. The seek list is
        // then empty.
        val progressLayer = getPointsLayer(viewModel)
        // Empty list when there is no layer or no seekHistory, so lastPoint falls back to 0.
        val seekList = progressLayer?.seekHistory ?: ArrayList()

        // 获取进度记录中的最后一个进度点
        val lastPoint = if (seekList.isNotEmpty()) seekList.last() else 0
        // Example: duration 200 and last point 150 give 75. A zero duration throws and the catch
        // returns 1.
        val percent = try {
            (100 * lastPoint / duration)
        } catch (e: Exception) {
            1
        }

        // Not bounded here; the 1..100 bound happens only in calcProgressPercent.
        return percent
    }

    /**
     * 获取视频类型标识
     * @param item 视频数据
     * @return 类型为"102"时返回"1"，否则返回"2"
     */
    fun videoTypeOf(item: LittleVideoData): String {
        // A null infoClass also maps to "2".
        return if(item.infoClass == "102") "1" else "2"
    }

    /**
     * 视频播放结束上报
     * 上报播放时长、进度等信息
     * @param fromResource 来源资源信息
     * @param item 视频数据
     * @param viewModel 视频列表ViewModel
     * @param isJumpTo 是否跳转播放
     */
    fun reportVideoOver(fromResource: FromResource?, item: LittleVideoData?, viewModel: MixVideoListViewModel, isJumpTo: Boolean = false) {
        // Items with infoClass "999" and null items produce no report at all, and the duration
        // counter is left untouched.
        if (item == null || item.infoClass == "999") {
            Logger.d(TAG, "item is null or ad data")
            return
        }
        Logger.d(TAG, "reportVideoOver fromResource %s", fromResource)
        // 结束时长统计
        LittleVideoDurationManager.instance.end()
        // 获取实际播放时长
        val countTime: Int = LittleVideoDurationManager.instance.getCount()
        // Resets the shared counter so the next video starts its count from scratch.
        LittleVideoDurationManager.instance.clear()

        // An unparsable or missing duration becomes 0. Without a jump, min() then reports 0 play
        // time, and calcProgressPercent gets 1 from both of its divisions.
        val duration = NumberUtils.toIntSafely(item.duration) ?: 0
        // 计算实际播放时长（非跳转播放时不超过视频总时长）
        val playTrueTime = if (isJumpTo) countTime else min(countTime, duration)
        // 计算进度百分比（如果是跳转播放则为100%）
        val percent = if (isJumpTo) 100 else calcProgressPercent(duration, countTime, viewModel)

        // Shared singleton that issues the request id. The id goes into both the exposure nonce
        // header and the play event's track request id, which ties the two reports together.
        val trackEventManager = TrackEventManager.instance
        // One id for this whole end-of-play report.
        val requestId = trackEventManager.generateRequestId()

        // 上报曝光事件
        tracker.reportExposure(
            currentIndex = countTime,
            videoDuration = percent,
            sourceInfoId = viewModel.infoId,
            headerMap = trackEventManager.buildNonceHeader(requestId),
            item = item,
            boardName = sourceId
        )
        // 判断是否完成播放
        val playState = if (percent == 100) "1" else "0"
        // 上报播放事件
        trackVideoPlay(
            item = item,
            playTime = playTrueTime,
            totalTime = item.duration ?: "",
            loadingTime = item.loadingCost,
            trackRequestId = requestId,
            fromResource = fromResource,
            playState = playState
        )
        // 清空进度记录
        clearPointsList(viewModel)
    }

    /**
     * 视频播放事件上报
     * @param viewModel 视频列表ViewModel，用于获取资源ID
     * @param item 视频数据
     */
    fun reportVideoPlay(viewModel: MixVideoListViewModel?, item: LittleVideoData?) {
        // 跳过空数据或广告视频
        if (item == null || item.infoClass == "999") return
        // 上报卡片事件
        tracker.reportCardEvent(viewModel?.infoId, item, sourceId)
    }

    /**
     * 分享操作上报
     * @param item 视频数据
     * @param shareChannel 分享渠道
     * @param shareAction 分享动作
     * @param shareContent 分享内容
     * @param shareId 分享ID
     */
    fun reportShareAction(item: LittleVideoData, shareChannel: String?, shareAction: String?, shareContent: String?, shareId: String?) {
        // Returns without reporting when the item has no infoIdJson.
        val resourceId = item.infoIdJson ?: return
        // Also returns silently when cpId is null.
        val cpId = item.cpId ?: return
        // 过滤空字符串的战略信息
        val bizStrategiesDigest = item.bizStrategiesDigest.takeIf { it?.isNotEmpty() == true }
        // A null or empty collection is likewise sent as null.
        val bizStrategies = item.bizStrategies.takeIf { !it.isNullOrEmpty() }
        val reportCategoryId = item.reportCategoryId
        // 分享操作信息
        val shareActionJson = ShareActionJson(
            eventTime = System.currentTimeMillis(),
            platform = "0",
        )
        // 分享请求ID
        val shareRequestId = NetworkUtil2.getShareCode(NetworkUtil2.parseChannel(shareChannel), shareAction)
        // 构建分享上报数据
        val logShareJson = LogShareJson(
            infoId = resourceId,
            cpId = cpId,
            categoryId = reportCategoryId,
            shareAction = shareActionJson,
            offPersonalRec = shareRequestId,
            logInfo = shareId,
            sessionId = shareContent,
            bizStrategies = bizStrategies,
            bizStrategiesDigest = bizStrategiesDigest,
            sceneCode = shareAction,
        )
        // The caller's arguments reach the payload as follows: shareId goes to logInfo,
        // shareContent to sessionId, the code from NetworkUtil2 to offPersonalRec, and shareAction
        // to sceneCode.
        tracker.reportShare(logShareJson)
    }

    /**
     * 按钮点击事件上报
     * @param isMiniPlayer 是否在迷你播放器中
     * @param buttonName 按钮名称
     * @param item 视频数据
     */
    fun reportButtonClick(isMiniPlayer: Boolean, buttonName: String, item: LittleVideoData) {
        // 根据是否在迷你播放器中设置页面ID
        val tpId = if (isMiniPlayer) BoardRegistry.getTpIdSource().getCurrent() as String else "P05"
        // 构建事件参数
        val extraMap = mutableMapOf<String, String?>()
        // In mini-player mode, the `as String` cast above throws if the current board value is not
        // a String. Otherwise the page id is the fixed "P05".
        extraMap["tp_id"] = tpId
        // Keys go into the map in this order, and the LinkedHashMap below keeps that order.
        extraMap["btn_name"] = buttonName
        // Fixed event type for every button click sent from here.
        extraMap["event_type"] = "1"

        // 构建视频相关信息
        val paramJson = JSONObject()
        // With org.json, putting a null value removes the key. A null vid or title is therefore
        // left out of the param JSON rather than sent as empty.
        paramJson.put("video_id", item.vid)
        paramJson.put("video_name", item.title)
        paramJson.put("video_type", videoTypeOf(item))
        // The video details travel as one JSON string inside the flat event map.
        extraMap["param"] = paramJson.toString()
        // 发送按钮点击事件
        TrackEventManager.instance.sendTrackEvent(
            type = 0,
            eventId = "884701010016",
            eventMap = LinkedHashMap(extraMap.mapValues { it.value.orEmpty() })
        )
    }


    /**
     * 视频播放错误上报
     * @param item 视频数据
     */
    fun reportVideoError(item: LittleVideoData) {
        // A null cpId is sent as an empty string.
        val cpId = item.cpId?:""
        val vid = item.vid
        val title = item.title
        val params = mutableMapOf<String, String?>()

        // Any null among these values becomes "" through orEmpty before the map is sent.
        params["video_type"] = videoTypeOf(item)
        params["cp_id"] = cpId
        params["video_id"] = vid
        params["video_name"] = title
        // Whatever errorCode.toString() returns is sent as is.
        params["error_code"] = item.errorCode.toString()
        TrackEventManager.instance.trackPlayError(params.mapValues { it.value.orEmpty() })
    }

    /**
     * 视频播放事件详细上报
     * @param item 视频数据
     * @param playTime 实际播放时长
     * @param totalTime 视频总时长
     * @param loadingTime 加载耗时
     * @param trackRequestId 追踪请求ID
     * @param fromResource 来源资源信息
     * @param playState 播放状态（1表示完成，0表示未完成）
     */
    fun trackVideoPlay(
        item: LittleVideoData,
        playTime: Int,
        totalTime: String,
        loadingTime: Long?,
        trackRequestId: String?,
        fromResource: FromResource?,
        playState:String?,
    ) {

        // Values may be null while the map is built. They become "" only at the final mapValues.
        val map = mutableMapOf<String, String?>()
        // 转换资源ID为JSON格式
        val strResourceId = MoshiUtils.toJson(item.infoIdJson)
        map["resource_id"] = strResourceId
        map["video_type"] = videoTypeOf(item)
        map["cp_id"] = item.cpId ?: ""
        map["video_name"] = item.title
        map["video_id"] = item.vid
        map["play_time"] = playTime.toString()
        map["total_time"] = totalTime
        // On a null Long, toString() gives the text "null". That text is not empty, so orEmpty
        // does not replace it.
        map["loading_time"] = loadingTime.toString()
        // The key is sent exactly as spelled here.
        map["tarck_request_id"] = trackRequestId
        Logger.d(TAG, "trackVideoPlay fromResource %s", fromResource)
        // The extra field is added only when a source resource is given.
        fromResource?.let {
            val extraJson = JSONObject()
            try {
                extraJson.put("cp_id", it.fromCpId ?: "")
                // The source resource id is nested as a JSON object built by InfoIdAdapter, not as
                // a string.
                extraJson.put(
                    "from_resource_id",
                    InfoIdAdapter.toJsonObject(it.fromResourceId)
                )
                extraJson.put("from_resource_title", it.formResourceTitle ?: "")
            } catch (e: JSONException) {
                // If a put fails, the keys already written are kept and still sent as extra.
                Logger.d(TAG, "JSONObject put error")
            }
            val extra: String = extraJson.toString()
            map["extra"] = extra
        }
        // The state is "1" or "0" when called from reportVideoOver. A null state becomes "".
        map["play_state"] = playState
        // 上报页面离开事件（包含播放时长信息）
        TrackEventManager.instance.trackPageLeave(LinkedHashMap(map.mapValues { it.value.orEmpty() }))
    }


    /**
     * 清空播放进度记录
     * @param viewModel 视频列表ViewModel
     */
    fun clearPointsList(viewModel: MixVideoListViewModel) {
        // Does nothing when the layer or its history is missing.
        getPointsLayer(viewModel)?.seekHistory?.clear()
    }

    /**
     * 获取进度条布局层
     * @param viewModel 视频列表ViewModel
     * @return 进度条布局层实例
     */
    fun getPointsLayer(viewModel: MixVideoListViewModel): VideoProgressBarLayer? {
        // The lookup runs through the adapter, the video view, the layer host and the layer, and
        // any null link returns null. Both calcFirstItemPercent and clearPointsList depend on this
        // lookup.
        return viewModel.videoAdapter?.getVideoView()?.getLayerHost()?.getLayer(VideoProgressBarLayer::class.java)
    }

    /**
     * 视频操作行为上报
     * @param item 视频数据
     * @param action 操作行为类型
     * @param resourceId 资源ID
     * @param sourceId 来源ID
     * @param requestId 请求ID
     */
    fun trackVideoAction(
        item: LittleVideoData,
        action: String,
        resourceId: String?,
        sourceId: String?,
        requestId: String?
    ) {
        // Passes all arguments straight to the tracker's reportGetALike. This sourceId parameter
        // shadows the class field.
        tracker.reportGetALike(item, action, resourceId, sourceId, requestId)
    }

    /**
     * 客户端名称上报
     * @param clientName 客户端名称或渠道信息
     */
    fun reportClientName(clientName: String) {
        // Forwards the client name unchanged to tracker.reportPageEnter.
        tracker.reportPageEnter(clientName)
    }

    /**
     * 会话事件上报
     * @param clientName 客户端名称或渠道信息
     * @param commentData 附加数据
     */
    fun reportSessionEvent(clientName: String?, commentData: String?) {
        // Forwards both values unchanged to tracker.reportReferrer. Either may be null.
        tracker.reportReferrer(clientName, commentData)
    }
    /**
     * 启动模式上报
     * @param sessionStartMode 启动模式
     */
    fun reportSessionStart(sessionStartMode: String) {
        // Forwards the start mode unchanged to tracker.reportPageLeave.
        tracker.reportPageLeave(sessionStartMode)
    }
}
