/*
 * Sends feed events (video over and play with their draw variants, click, full-screen entry,
 * share, exposure, stay) and like bodies as network posts. Most methods wrap the event in a
 * request that also carries the OS release and the device type. Each method then hands the request
 * to postRequest, inherited from BaseRepository, and calls the matching session endpoint inside
 * the lambda. The calls are independent and keep no state here apart from the inherited session
 * and baseUrl. Every method catches any Throwable and returns it as Result.failure, so these calls
 * never throw to the caller.
 */
package unnamed

import android.os.Build
import com.hihonor.feed.net.model.LikeRequestBody
import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.net.model.LogClickRequest
import com.hihonor.feed.net.model.LogEnterFullScreenJson
import com.hihonor.feed.net.model.LogEnterFullScreenRequest
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.LogShareRequest
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.LogShowRequest
import com.hihonor.feed.net.model.LogStayJson
import com.hihonor.feed.net.model.LogStayRequest
import com.hihonor.feed.net.model.LogVideoOverDrawJson
import com.hihonor.feed.net.model.LogVideoOverDrawRequest
import com.hihonor.feed.net.model.LogVideoOverJson
import com.hihonor.feed.net.model.LogVideoOverRequest
import com.hihonor.feed.net.model.LogVideoPlayDrawJson
import com.hihonor.feed.net.model.LogVideoPlayDrawRequest
import com.hihonor.feed.net.model.LogVideoPlayJson
import com.hihonor.feed.net.model.LogVideoPlayRequest

/**
 * 上报仓库
 */
class ReportRepository : BaseRepository() {

    /** 视频播放结束上报 */
    suspend fun reportVideoOver(
        traceId: String,
        json: LogVideoOverJson,
        headers: Map<String, String>
    ): Result<Any?> {
        return try {
            // Even a single event goes into a one-element list, and the request fields are OS
            // release, event list and device type, in that order.
            val request = LogVideoOverRequest(Build.VERSION.RELEASE, listOf(json), DeviceType.getDeviceType())
            // Because session is nullable, the lambda yields null without calling anything when
            // session is null, and whatever postRequest returns then becomes the success value.
            val result = postRequest(request) {
                session?.logVideoOver(traceId, baseUrl, it, headers)
            }
            // The raw result is wrapped as it is and may be null.
            Result.success(result)
        } catch (e: Throwable) {
            // Catching Throwable covers network errors and also errors thrown while the request is
            // being built, for example by DeviceType.getDeviceType.
            Result.failure(e)
        }
    }

    /** Draw 视频播放结束上报 */
    suspend fun reportVideoOverDraw(
        traceId: String,
        json: LogVideoOverDrawJson,
        headers: Map<String, String>
    ): Result<Any?> {
        return try {
            // This has the same shape as reportVideoOver but targets the draw-variant endpoint.
            val request = LogVideoOverDrawRequest(
                Build.VERSION.RELEASE,
                listOf(json),
                DeviceType.getDeviceType()
            )
            val result = postRequest(request) {
                session?.logVideoOverDraw(traceId, baseUrl, it, headers)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 视频播放上报 */
    suspend fun reportVideoPlay(
        traceId: String,
        json: LogVideoPlayJson
    ): Result<Any?> {
        return try {
            val request = LogVideoPlayRequest(Build.VERSION.RELEASE, listOf(json), DeviceType.getDeviceType())
            val result = postRequest(request) {
                // Unlike the over reports, play reports pass no extra headers.
                session?.logVideoPlay(traceId, baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** Draw 视频播放上报 */
    suspend fun reportVideoPlayDraw(
        traceId: String,
        json: LogVideoPlayDrawJson
    ): Result<Any?> {
        return try {
            // Here a mutable one-element list is passed, where the other reports use listOf.
            val request = LogVideoPlayDrawRequest(Build.VERSION.RELEASE, mutableListOf(json), DeviceType.getDeviceType())
            val result = postRequest(request) {
                session?.logVideoPlayDraw(traceId, baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 点击事件上报 */
    suspend fun reportClick(
        json: LogClickJson,
        traceId: String = SdkStateHolder.traceId,
        sessionStartMode: String? = null,
        headers: Map<String, String> = hashMapOf()
    ): Result<Any?> {
        return try {
            val request = LogClickRequest(Build.VERSION.RELEASE, listOf(json), DeviceType.getDeviceType())
            // sessionStartMode is set only when it is non-null and non-empty, so both null and ""
            // leave the request's own value untouched.
            if (!sessionStartMode.isNullOrEmpty()) {
                request.sessionStartMode = sessionStartMode
            }
            val result = postRequest(request) {
                // No baseUrl is passed to this endpoint. traceId defaults to
                // SdkStateHolder.traceId, which is read at call time.
                session?.logClick(traceId, it, headers)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 进入全屏打点 */
    suspend fun reportEnterFullScreen(
        json: LogEnterFullScreenJson
    ): Result<Any?> {
        return try {
            // The constructor order differs here: event list first, then OS release, then device
            // type.
            val request = LogEnterFullScreenRequest(listOf(json), Build.VERSION.RELEASE, DeviceType.getDeviceType())
            val result = postRequest(request) {
                // The fixed string "enter_category" sits in the position where other reports pass
                // traceId.
                session?.logEnterFullScreen("enter_category", baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 点赞 */
    suspend fun reportGiveALike(
        body: LikeRequestBody
    ): Result<Any?> {
        return try {
            // The like body is posted as given, without the OS and device wrapper that the log
            // reports add.
            val result = postRequest(body) {
                session?.postLike(baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 分享 */
    suspend fun reportShare(
        json: LogShareJson
    ): Result<Any?> {
        return try {
            // This uses the same list-first constructor order as the full-screen request.
            val request = LogShareRequest(listOf(json), Build.VERSION.RELEASE, DeviceType.getDeviceType())
            val result = postRequest(request) {
                session?.logShare(baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 曝光上报 */
    suspend fun reportShow(
        list: List<LogShowJson>,
        channel: String,
        traceId: String
    ): Result<Any?> {
        return try {
            // The caller's list is used whole, so one request can carry many exposure events, and
            // this method does not check for an empty list.
            val request = LogShowRequest(Build.VERSION.RELEASE, list, DeviceType.getDeviceType())
            val result = postRequest(request) {
                // The outer request is sent rather than the lambda argument. Headers come from
                // buildHeaders(channel) instead of a caller map, and no baseUrl is passed.
                session?.logShow(traceId, request, buildHeaders(channel))
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /** 停留上报 */
    suspend fun reportStay(json: LogStayJson): Result<Any?> {
        return try {
            val request = LogStayRequest(Build.VERSION.RELEASE, listOf(json), DeviceType.getDeviceType())
            val result = postRequest(request) {
                // Stay reports carry neither a traceId nor headers.
                session?.logStay(baseUrl, it)
            }
            Result.success(result)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    companion object
}
