/*
 * Sends feed analytics events (exposures, clicks, stays, shares, likes, video play and video over
 * events, full-screen entry) to a ReportRepository and only logs whether each send worked. Each
 * sending method launches a new coroutine on DispatcherHolder.defaultDispatcher, so it returns
 * before the request finishes. Page and referrer calls send nothing: they store clientName,
 * sourceId and sourceType, which are later copied into video and like payloads, so reportReferrer
 * must run before a video event for that event to carry the referrer. Video events are split by
 * isFirstOutFlowVideo and infoClass "102" into a standard variant and a "draw" variant.
 */
package unnamed

import android.os.Build
import com.hihonor.feed.net.model.ClickActionJson
import com.hihonor.feed.net.model.LikeRequestBody
import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.net.model.LogEnterFullScreenJson
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.LogStayJson
import com.hihonor.feed.net.model.LogVideoOverDrawJson
import com.hihonor.feed.net.model.LogVideoOverJson
import com.hihonor.feed.net.model.LogVideoPlayDrawJson
import com.hihonor.feed.net.model.LogVideoPlayJson
import com.hihonor.feed.net.model.VideoOverActionJson
import com.hihonor.feed.net.model.VideoOverDrawActionJson
import com.hihonor.feed.net.model.VideoPlayActionJson
import com.hihonor.feed.net.model.VideoPlayDrawActionJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Nothing keeps a handle to the jobs launched here, so callers can neither await nor cancel a
 * report.
 */
class ReportUseCaseImpl : LogReporter {
    /**
     * Starts as SdkStateHolder.traceId until reportPageEnter replaces it. It feeds the
     * network-type lookup in the video and like payloads, while reportShow and reportCustomEvent
     * use their own clientName parameter instead.
     */
    private var clientName: String = SdkStateHolder.traceId
    /**
     * sourceId and sourceType stay null until reportReferrer sets them, and are copied as they are
     * into every video play and video over payload.
     */
    private var sourceId: String? = null
    private var sourceType: String? = null

    // 懒加载，仅在需要的时候初始化
    private val repository by lazy {
        // One instance is shared by every method; reportPageEnter and reportPageLeave push session
        // values into it, so it must be the same object that later sends.
        ReportRepository()
    }

    /**
     * Updates both the local copy and the repository so later payloads and requests agree on the
     * client name.
     */
    override fun reportPageEnter(clientName: String) {
        this.clientName = clientName
        repository.setClientName(clientName)
    }

    /**
     * The start mode is only forwarded; this class keeps no copy.
     */
    override fun reportPageLeave(sessionStartMode: String) {
        repository.setSessionStartMode(sessionStartMode)
    }

    override fun reportShow(reportList: List<LogShowJson>, requestId: String, clientName: String) {
        // On success exposure counts are tracked with status "1". A BusinessException failure
        // tracks them with its errorCode, and any other failure is only logged, with no count
        // tracked.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportShow(reportList, requestId, clientName).onSuccess {
                TrackEventManager.instance.trackExposureCounts(reportList, "1", requestId)
                Logger.d(TAG, "reportShow:%s", "success")
            }.onFailure {
                if (it is BusinessException) {
                    TrackEventManager.instance.trackExposureCounts(reportList, it.errorCode, requestId)
                }
                Logger.d(TAG, "reportShow:%s", it.message.toString())
            }
        }
    }

    /**
     * Builds a click payload from ClickItemTrackData and sends it through the same repository call
     * as reportClick.
     */
    override fun reportCustomEvent(requestId: String, data: ClickItemTrackData, clientName: String, referrer: String?, boardName: String?) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // Without an infoId or cpId the coroutine ends quietly: nothing is sent and nothing is
            // logged.
            val customEvent = data.infoStream.infoId ?: return@launch
            val lgWtmChl = data.infoStream.cpId ?: return@launch
            val lgWtmId = data.categoryId
            val source_info_id = data.fromResource?.fromResourceId
            val log_info = data.infoStream.bodyJson?.logInfo
            val call_position = data.callPosition
            val nonce = data.infoStream.bodyJson?.cpRequestId // LgNonce
            // The nonce header is built from requestId and goes with the request, separate from
            // the body's nonce, which comes from cpRequestId.
            val headerMap = TrackEventManager.instance.buildNonceHeader(requestId)
            // Empty digest strings and empty strategy values become null, so an empty value is
            // never sent.
            val biz_strategies_digest = data.infoStream.bodyJson?.bizStrategiesDigest?.takeIf { it.isNotEmpty() }
            val bizStrategies = data.infoStream.bodyJson?.bizStrategies?.takeIf { it.isNotEmpty() }

            val actionJson = ClickActionJson(source_info_id, System.currentTimeMillis())
            val networkType = NetworkUtil2.getNetworkType(clientName, boardName)
            // rootCategoryId prefers the top tab's id and falls back to data.rootCategoryId. For
            // sceneCode, an empty boardName becomes "honorBoard" while null stays null;
            // reportGetALike does the reverse, turning null into "honorBoard".
            val reportBean = LogClickJson(
                customEvent,
                lgWtmChl,
                lgWtmId,
                nonce,
                call_position,
                actionJson,
                networkType,
                logInfo = log_info,
                sessionId = data.sessionId,
                rootCategoryId = data.topTab?.getTopTabId() ?: data.rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = biz_strategies_digest,
                sceneCode = if (boardName?.isEmpty() == true) "honorBoard" else boardName
            )
            repository.reportClick(reportBean, clientName, referrer, headerMap).onSuccess {
                Logger.d(TAG, "reportClick:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportClick:%s", it.message.toString())
            }
        }
    }

    /**
     * The repository takes a non-null header map, so a null map becomes an empty one.
     */
    override fun reportClick(logClickJson: LogClickJson, clientName: String, referrer: String?, headerMap: Map<String, String>?) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportClick(logClickJson, clientName, referrer, headerMap ?: hashMapOf()).onSuccess {
                Logger.d(TAG, "reportClick:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportClick:%s", it.message.toString())
            }
        }
    }

    /**
     * Stay payloads arrive fully built; this only dispatches and logs.
     */
    override fun reportStay(logStayJson: LogStayJson) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportStay(logStayJson).onSuccess {
                Logger.d(TAG, "reportStay:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportStay:%s", it.message.toString())
            }
        }
    }

    /**
     * Reached directly and from reportCardEvent for the non-draw play events "video_play" and
     * "video_play_auto".
     */
    override fun reportVideoPlay(
        actionType: String,
        logVideoPlayJson: LogVideoPlayJson
    ) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportVideoPlay(actionType, logVideoPlayJson).onSuccess {
                Logger.d(TAG, "reportVideoPlay:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportVideoPlay:%s", it.message.toString())
            }
        }
    }

    /**
     * Like the other senders, a failure is only logged at debug level and is never retried.
     */
    override fun reportShare(shareJson: LogShareJson) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportShare(shareJson).onSuccess {
                Logger.d(TAG, "reportShare:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportShare:%s", it.message.toString())
            }
        }
    }

    /***
     * 点赞，踩
     * **/
    fun reportGetALike(videoData: LittleVideoData, actionType: String, boardName: String?, sessionId: String?, rootCategoryId: String?) {
        // Uses the stored clientName, not a parameter. A categoryVersion of 0 becomes null, so for
        // example 0L is dropped while 5L is sent. A null boardName becomes "honorBoard", but an
        // empty one is sent as empty.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val requestData = LikeRequestBody(
                bizStrategiesDigest = videoData.bizStrategiesDigest?.takeIf { it.isNotEmpty() },
                bizStrategies = videoData.bizStrategies?.takeIf { it.isNotEmpty() },
                infoId = videoData.infoIdJson,
                cpId = videoData.cpId,
                infoClass = videoData.infoClass,
                categoryId = videoData.reportCategoryId,
                categoryVersion = videoData.categoryVersion.takeIf { it != 0L },
                offPersonalRec = NetworkUtil2.getNetworkType(clientName, boardName),
                eventTime = Date().time,
                action = actionType,
                osVersion = Build.VERSION.RELEASE,
                machineType = DeviceType.getDeviceType(),
                sceneCode = boardName ?: "honorBoard",
                sessionId = sessionId,
                rootCategoryId = rootCategoryId
            )
            repository.reportGiveALike(requestData).onSuccess {
                Logger.d(TAG, "reportGetALike success")
            }.onFailure {
                Logger.d(TAG, "reportGetALike fail:${it.message}")
            }
        }
    }

    /***
     *
     * 上报视频播放/停止时间
     * ***/
    override fun reportExposure(currentIndex: Int, videoDuration: Int, sourceInfoId: InfoIdJson?, headerMap: Map<String, String>, item: LittleVideoData, boardName: String?) {
        // board is the defaulted scene code for the payload, but the network-type lookup below
        // still receives the raw, possibly null boardName.
        val board = boardName ?: "honorBoard"
        // Worked case: a first out-flow video sends "video_over"; a class "102" item that is not
        // first sends "video_over_auto"; any other item goes to the draw branch as
        // "video_over_draw". Each branch sets endType to 1 when sourceInfoId is null and 2
        // otherwise, and a missing cpRequestId becomes "".
        if (item.isFirstOutFlowVideo || item.infoClass == "102") {
            val videoOverAction =
                VideoOverActionJson(
                    Date().time,
                    if (sourceInfoId == null) 1 else 2,
                    currentIndex,
                    videoDuration,
                    sourceInfoId
                )
            reportVideoOver(
                if (item.isFirstOutFlowVideo) "video_over" else "video_over_auto",
                LogVideoOverJson(
                    item.infoIdJson,
                    item.cpId,
                    item.reportCategoryId,
                    videoOverAction,
                    item.infoJson?.body?.cpRequestId ?: "",
                    item.reportCallPosition,
                    NetworkUtil2.getNetworkType(clientName, boardName),
                    item.infoJson?.body?.logInfo,
                    sourceId,
                    sourceType,
                    item.bizStrategies?.takeIf { it.isNotEmpty() },
                    item.bizStrategiesDigest?.takeIf { it.isNotEmpty() },
                    board
                ),
                headerMap
            )
        } else {
            // Same endType rule as above; the draw payload has the same field order as the
            // non-draw one.
            val endType = if (sourceInfoId == null) 1 else 2
            val actionJson = VideoOverDrawActionJson(Date().time, endType, currentIndex, videoDuration, sourceInfoId)
            reportVideoOverDraw(
                "video_over_draw",
                LogVideoOverDrawJson(
                    item.infoIdJson,
                    item.cpId,
                    item.reportCategoryId,
                    actionJson,
                    item.infoJson?.body?.cpRequestId ?: "",
                    item.reportCallPosition,
                    NetworkUtil2.getNetworkType(clientName, boardName),
                    item.infoJson?.body?.logInfo,
                    sourceId,
                    sourceType,
                    item.bizStrategies?.takeIf { it.isNotEmpty() },
                    item.bizStrategiesDigest?.takeIf { it.isNotEmpty() },
                    board
                ),
                headerMap
            )
        }
    }

    /**
     * This is the draw counterpart of reportVideoOver and is reached from reportExposure for
     * items outside the video_over path. It also forwards the caller's header map.
     */
    fun reportVideoOverDraw(actionType: String, logVideoOverDrawJson: LogVideoOverDrawJson, headerMap: Map<String, String>) {
        // Failures are only logged; headerMap is passed through unchanged.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportVideoOverDraw(actionType, logVideoOverDrawJson, headerMap).onSuccess {
                Logger.d(TAG, "reportVideoOverDraw:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportVideoOverDraw:%s", it.message.toString())
            }
        }
    }

    /**
     * Also an interface entry point, so callers can send a prebuilt video over payload with their
     * own headers.
     */
    override fun reportVideoOver(actionType: String, logVideoOverJson: LogVideoOverJson, headerMap: Map<String, String>) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportVideoOver(actionType, logVideoOverJson, headerMap).onSuccess {
                Logger.d(TAG, "reportVideoOver:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportVideoOver:%s", it.message.toString())
            }
        }
    }

    /***
     *
     * 视频播放
     * ***/
    override fun reportCardEvent(sourceInfoId: InfoIdJson?, item: LittleVideoData, boardName: String?) {
        // Mirrors reportExposure's default: board defaults for sceneCode, while the network lookup
        // gets the original boardName.
        val board = boardName ?: "honorBoard"
        // This uses the same split as reportExposure: "video_play" for the first out-flow
        // video, "video_play_auto" for other type "102" items, and video_play_draw for everything
        // else.
        if (item.isFirstOutFlowVideo || item.infoClass == "102") {
            // The start type is 1 without a sourceInfoId and 2 with one, for example 2 when the
            // video was opened from another item.
            val actionJson = VideoPlayActionJson(Date().time, if (sourceInfoId == null) 1 else 2, sourceInfoId)
            reportVideoPlay(
                if (item.isFirstOutFlowVideo) "video_play" else "video_play_auto",
                LogVideoPlayJson(
                    item.infoIdJson,
                    item.cpId,
                    item.reportCategoryId,
                    actionJson,
                    item.infoJson?.body?.cpRequestId ?: "",
                    item.reportCallPosition,
                    NetworkUtil2.getNetworkType(clientName, boardName),
                    item.infoJson?.body?.logInfo,
                    sourceId,
                    sourceType,
                    item.bizStrategies?.takeIf { it.isNotEmpty() },
                    item.bizStrategiesDigest?.takeIf { it.isNotEmpty() },
                    board
                )
            )
        } else { // 上报 video_play_draw
            // VideoPlayDrawActionJson takes sourceInfoId first and has no index or duration,
            // unlike the video over actions.
            val actionJson = VideoPlayDrawActionJson(sourceInfoId, Date().time, if (sourceInfoId == null) 1 else 2)
            reportVideoPlayDraw(
                "video_play_draw",
                LogVideoPlayDrawJson(
                    item.infoIdJson,
                    item.cpId,
                    item.reportCategoryId,
                    actionJson,
                    item.infoJson?.body?.cpRequestId ?: "",
                    item.reportCallPosition,
                    NetworkUtil2.getNetworkType(clientName, boardName),
                    item.infoJson?.body?.logInfo,
                    sourceId,
                    sourceType,
                    item.bizStrategies?.takeIf { it.isNotEmpty() },
                    item.bizStrategiesDigest?.takeIf { it.isNotEmpty() },
                    board
                )
            )
        }
    }

    /**
     * Sends the draw play payload built by reportCardEvent; results are only logged.
     */
    fun reportVideoPlayDraw(actionType: String, logVideoPlayJson: LogVideoPlayDrawJson) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportVideoPlayDraw(actionType, logVideoPlayJson).onSuccess {
                Logger.d(TAG, "reportVideoPlayDraw:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportVideoPlayDraw:%s", it.message.toString())
            }
        }
    }

    /**
     * Sends nothing. It overwrites both stored values, nulls included, so a later call with nulls
     * clears the referrer from the video events that follow.
     */
    override fun reportReferrer(sourceId: String?, sourceType: String?) {
        this.sourceId = sourceId
        this.sourceType = sourceType
    }

    /**
     * Dispatches the full-screen entry payload on its own coroutine and logs the outcome.
     */
    override fun reportEnterFullScreen(logStayJson: LogEnterFullScreenJson) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            repository.reportEnterFullScreen(logStayJson).onSuccess {
                Logger.d(TAG, "reportEnterFullScreen:%s", "success")
            }.onFailure {
                Logger.d(TAG, "reportEnterFullScreen:%s", it.message.toString())
            }
        }
    }

    companion object {
        /**
         * Shared log tag for every debug line in this class.
         */
        private const val TAG = "ReportUseCaseImpl"
    }
}
