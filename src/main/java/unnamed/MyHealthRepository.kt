/*
 * Sends health requests over the HOS IPC client and exposes each request type as a suspend
 * function. Every requestByTypeN suspends, calls sendRequest with its type code and resumes with
 * the response when the callback fires. If the coroutine was cancelled first, the isActive check
 * drops the late response. sendRequest serialises the type, an optional request id and the
 * arguments into a JSON string, and posts a myHealth call with a 15 second timeout. It records a
 * tracking event before sending and another when the response arrives.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import java.util.UUID

/**
 * MY_HEALTH Hos 请求及健康卡片刷新
 */
class MyHealthRepository {

    /**
     * type=5 请求
     */
    suspend fun requestByType5(params: Map<String, Any>?): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("5", params) { _, result ->
            if (continuation.isActive) {
                // resume here passes a null onCancellation handler, so nothing extra runs if
                // cancellation races with the response.
                continuation.resume(result, null)
            }
        }
    }

    /**
     * type=1 请求
     *
     * @param args 入参
     * @param requestId 业务唯一标识
     */
    suspend fun requestByType1(args: Map<String, Any>?, requestId: String?): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("1", args, requestId) { _, result ->
            if (continuation.isActive) {
                continuation.resume(result, null)
            }
        }
    }

    /**
     * 发送 HosRequest 请求
     */
    fun sendRequest(
        requestType: String,
        args: Map<String, Any>? = null,
        requestId: String? = null,
        callback: (String, HosResponse?) -> Unit
    ) {
        val map: HashMap<String, Any?> = HashMap()
        // A request id is sent only for type 5 or when the caller passes one. Type 5 without an id
        // gets a random UUID, while other types without one send no requestId key and are tracked
        // with null.
        val withId = requestType == "5" || requestId != null
        val safeRequestId = if (withId) {
            requestId ?: UUID.randomUUID().toString()
        } else {
            requestId
        }
        if (withId) {
            map["requestId"] = safeRequestId
        }
        map["requestType"] = requestType
        // Arguments are added last, so an args entry named requestType or requestId replaces the
        // value set above.
        if (args != null) {
            map.putAll(args)
        }
        // If serialisation throws or returns null, the params become an empty string and the
        // request is still sent.
        val jsonString = try {
            MoshiUtils.getAdapter(HashMap::class.java).toJson(map) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }

        Logger.i(
            TAG,
            "MY_HEALTH getDataFromHos start, code=myHealth, requestType=$requestType"
        )
        val hosRequest = HosRequest.Builder().setMethod("myHealth")
            .setTimeout(15000L).setParams(jsonString).build()
        HosCallClient.getInstance().initHosBase(ContextProvider.context)
        // Tracking uses stage 0 before sending and stage 1 with the response code in onResponse,
        // both keyed by the same id.
        HealthTrackHelper.trackHosRequest(safeRequestId, requestType, 0)
        HosCallClient.getInstance().newCall(hosRequest).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse) {
                Logger.i(
                    TAG,
                    "MY_HEALTH getDataFromHos end, type=$requestType, code=${response.code}, msg=${response.message}"
                )
                HealthTrackHelper.trackHosRequest(safeRequestId, requestType, 1, response.code)
                callback.invoke(requestType, response)
            }
        })

        // When isSSLSafe1 is false, every request also fires a separate operationCard call; its
        // response is only logged and never reaches the caller.
        if (!BuildConfigEx.isSSLSafe1()) {
            val hosRequest = HosRequest.Builder().setMethod("operationCard")
                .setTimeout(15000L).setParams("health card refresh").build()
            HosCallClient.getInstance().newCall(hosRequest).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.i(
                        TAG,
                        "MY_HEALTH getDataFromHos card refresh"
                    )
                }
            })
        }
    }

    /**
     * type=0 请求
     */
    suspend fun requestByType0(args: Map<String, Any>? = null): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("0", args) { _, result ->
            if (continuation.isActive) {
                continuation.resume(result, null)
            }
        }
    }

    /**
     * type=4 请求
     * */
    suspend fun requestByType4(args: Map<String, Any>? = null): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("4", args) { _, result ->
            if (continuation.isActive) {
                continuation.resume(result, null)
            }
        }
    }

    /**
     * type=6 请求
     * */
    suspend fun requestByType6(args: Map<String, Any>, requestId: String): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("6", args, requestId) { _, result ->
            if (continuation.isActive) {
                continuation.resume(result, null)
            }
        }
    }

    /**
     * type=3 请求
     */
    suspend fun requestByType3(args: Map<String, Any>?): HosResponse? = suspendCancellableCoroutine { continuation ->
        sendRequest("3", args) { _, response ->
            if (continuation.isActive) {
                continuation.resume(response, null)
            }
        }
    }

    /**
     * TAG labels this class's log lines; the serialisation error log uses its own MoshiUtils tag.
     */
    companion object {
        private const val TAG = "MyHealthRemoteRepository"
    }
}
