/*
 * Sends "mySchedule" IPC calls through HosCallClient, with parameters serialized to JSON by Moshi.
 * Each send and each reply are also recorded with ScheduleTrackHelper under one shared request id.
 * requestSchedule is callback-based, and the three suspend functions wrap it with
 * suspendCancellableCoroutine, fixing the request type to "0", "2" or "1" and resuming with the
 * possibly null HosResponse. When BuildConfigEx.isSSLSafe1() returns false, every call also fires
 * a separate "operationCard" request whose reply is only logged.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

class ScheduleRequester {

    companion object {
        private const val TAG = "ScheduleModule"
        private const val DAY_NUM_SCHEDULE_AGO_LIMIT = "dayNumScheduleAgoLimit"
        private const val DAY_NUM_SCHEDULE_FUTURE_LIMIT = "dayNumScheduleFutureLimit"
        /**
         * Timeout in milliseconds (15 s), applied to both the schedule call and the card refresh
         * call.
         */
        private const val CALLBACK_TIME_OUT = 15000L
    }

    /**
     * Logs the reply, records its code under the same requestId used at send time, then forwards
     * to the caller. A null reply is tracked with the code text "null".
     */
    private class ScheduleCallback(
        private val type: String,
        private val requestId: String,
        private val memoryModuleType: String?,
        private val callback: (type: String, response: HosResponse?) -> Unit
    ) : HosResponseCallback() {
        override fun onResponse(response: HosResponse?) {
            Logger.i(
                TAG, "ScheduleRemoteRepository " +
                        "getDataFromHos type = $type, code = ${response?.code}, msg = ${response?.message}"
            )
            ScheduleTrackHelper.requestHosEvent(requestId, type, "${response?.code}", memoryModuleType)
            callback(type, response)
        }
    }

    /**
     * The reply is only logged and never passed on.
     */
    private class CardRefreshCallback : HosResponseCallback() {
        override fun onResponse(response: HosResponse?) {
            Logger.i(TAG, "ScheduleRemoteRepository getDataFromHos card refresh")
        }
    }

    fun requestSchedule(
        requestType: String,
        agoLimit: String? = null,
        futureLimit: String? = null,
        memoryModuleType: String? = null,
        requestIdInput: String? = null,
        callback: (type: String, response: HosResponse?) -> Unit
    ) {
        var userParam = ""
        val map = HashMap<String, Any?>()
        // An id is always generated when none is given, so tracking can pair send and reply even
        // when the id is not put into the params.
        val requestId = requestIdInput ?: UUID.randomUUID().toString()
        // 类型为 "1" 或带 memoryModuleType 时传递 requestId
        if (requestType == "1" || memoryModuleType != null) {
            map["requestId"] = requestId
        }
        map["requestType"] = requestType
        map["needDiyPermissionDialog"] = true
        // Unset limits default to the strings "-8" and "32".
        map[DAY_NUM_SCHEDULE_AGO_LIMIT] = agoLimit ?: "-8"
        map[DAY_NUM_SCHEDULE_FUTURE_LIMIT] = futureLimit ?: "32"
        if (memoryModuleType != null) map["memory_module_type"] = memoryModuleType
        val build = HosRequest.Builder()
            .setMethod("mySchedule")
            .setTimeout(CALLBACK_TIME_OUT)
        // If serialization throws or returns null, userParam stays empty and the request is still
        // sent.
        try {
            userParam = MoshiUtils.getAdapter(HashMap::class.java).toJson(map) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        val request = build.setParams(userParam).build()
        val hosCallClient = HosCallClient.getInstance().newCall(request)
        // The enqueue is asynchronous. The send is tracked right after it, with no response code.
        hosCallClient.enqueue(ScheduleCallback(requestType, requestId, memoryModuleType, callback))
        ScheduleTrackHelper.requestHosEvent(requestId, requestType, memoryCardType = memoryModuleType)
        if (!BuildConfigEx.isSSLSafe1()) {
            val cardRefreshRequest =
                HosRequest.Builder().setMethod("operationCard").setTimeout(CALLBACK_TIME_OUT)
                    .setParams("schedule card refresh").build()
            HosCallClient.getInstance().newCall(cardRefreshRequest).enqueue(CardRefreshCallback())
        }
    }

    // 协程：请求日程
    suspend fun requestScheduleAwait(
        agoLimit: String, futureLimit: String,
        memoryModuleType: String? = null,
        requestIdInput: String? = null
    ): HosResponse? =
        suspendCancellableCoroutine { cont ->
            requestSchedule(
                "0",
                agoLimit, futureLimit, memoryModuleType, requestIdInput
            ) { _, response ->
                if (cont.isActive) {
                    // The isActive check drops replies that arrive after cancellation and stops a
                    // second resume on an already resumed continuation.
                    cont.resume(response, null)
                }
            }
        }

    // 协程：以类型 "2" 请求节日图片素材（应答的 data 为素材列表）
    suspend fun requestPics(): HosResponse? =
        suspendCancellableCoroutine { cont ->
            requestSchedule("2") { _, response ->
                if (cont.isActive) {
                    // Same cancellation guard as requestScheduleAwait.
                    cont.resume(response, null)
                }
            }
        }

    // 协程：以类型 "1" 请求日程
    suspend fun refreshCardAwait(): HosResponse? =
        suspendCancellableCoroutine { cont ->
            requestSchedule(
                "1",
                null, null, null, null
            ) { _, response ->
                if (cont.isActive) {
                    // Same cancellation guard; all limits and ids use their defaults.
                    cont.resume(response, null)
                }
            }
        }
}
