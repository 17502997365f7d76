/*
 * Sends requests over HosCallClient and turns the callback replies into suspend results.
 * sendRequest is the shared path: it builds a parameter map and serializes it to JSON. It then
 * records a start event with MyPhoneTrackHelper and enqueues a "myPhone" call with a 15-second
 * timeout. On reply it records a second event and passes the response to the callback. The suspend
 * wrappers each fix a requestType and resume their coroutine with the response or its data.
 * getDataFromMyHonorMock takes a separate route, reading a local JSON file or calling a content
 * provider.
 */
package unnamed

import android.net.Uri
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

class MyPhoneRemoteRepository {

    /**
     * A request id is generated or attached only for type "1" or when memoryModuleType is set;
     * otherwise a passed requestId is dropped and tracking gets a null id.
     */
    fun sendRequest(
        requestType: String,
        params: Map<String, Any?>? = null,
        memoryModuleType: String? = null,
        requestId: String? = null,
        callback: (String, HosResponse?) -> Unit
    ) {
        val resultId: String?
        val data = HashMap<String, Any?>()
        if (requestType == "1" || memoryModuleType != null) {
            val reqId = requestId ?: UUID.randomUUID().toString()
            data["requestId"] = reqId
            resultId = reqId
        } else {
            resultId = null
        }
        data["requestType"] = requestType
        // params are merged after requestId and requestType, so keys with those names in params
        // replace them.
        params?.let { data.putAll(it) }
        val method = "myPhone"
        // A serialization failure leaves an empty parameter string, and the request is still sent.
        val jsonParam = try {
            MoshiUtils.getAdapter(HashMap::class.java).toJson(data) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
            ""
        }
        Logger.d(Companion.TAG, "MY_PHONE getDataFromHos start, code=$method, param=$jsonParam")
        val request = HosRequest.Builder()
            .setMethod(method)
            .setTimeout(15 * 1000L)
            .setParams(jsonParam)
            .build()
        // initHosBase is invoked on every send, before newCall.
        HosCallClient.getInstance().initHosBase(globalContext())

        // Stage 0 is tracked before enqueueing, and stage 1 with the response code on reply; both
        // use resultId.
        MyPhoneTrackHelper.trackHosRequest(resultId, requestType, 0, null, memoryModuleType)
        HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse) {
                Logger.i(Companion.TAG, "MY_PHONE getDataFromHos end, type=$requestType, code=${response.code}, msg=${response.message}")
                MyPhoneTrackHelper.trackHosRequest(resultId, requestType, 1, response.code, memoryModuleType)
                callback(requestType, response)
            }
        })
        // When BuildConfigEx.isSSLSafe1() is false, a second "operationCard" request is enqueued
        // after the main one, and its response is only logged.
        if (!BuildConfigEx.isSSLSafe1()) {
            val adRequest = HosRequest.Builder()
                .setMethod("operationCard")
                .setTimeout(15 * 1000L)
                .setParams("phone card refresh")
                .build()
            HosCallClient.getInstance().newCall(adRequest)
                .enqueue(object : HosResponseCallback() {
                    override fun onResponse(response: HosResponse?) {
                        Logger.i(Companion.TAG, "MY_PHONE getDataFromHos card refresh")
                    }
                })
        }
    }

    /**
     * Sends requestType "0" with the method, plus the memory module type when present, as params.
     * It resumes with the response's data string. The requestId is used only when memoryModuleType
     * is non-null.
     */
    suspend fun getDataFromHos(
        method: String,
        memoryModuleType: String? = null,
        requestId: String? = null
    ): String? {
        return suspendCancellableCoroutine { continuation ->
            val params = if (memoryModuleType != null) {
                mapOf(
                    "method" to method,
                    "memory_module_type" to memoryModuleType
                )
            } else {
                mapOf("method" to method)
            }
            sendRequest(
                requestType = "0",
                params = params,
                memoryModuleType = memoryModuleType,
                requestId = requestId,
                callback = { _, response ->
                    if (continuation.isActive) {
                        // The isActive check skips resuming a cancelled coroutine; nothing here
                        // cancels the enqueued call.
                        continuation.resume(response?.data, null)
                    }
                }
            )
        }
    }

    /**
     * With useHook it waits 2 seconds and returns the text of honorHookData.json in the app files
     * directory. Otherwise it calls method on the content provider and returns the "resp" string
     * from the result Bundle. Any exception, or a null client, result or "resp", yields null.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend fun getDataFromMyHonorMock(method: String, useHook: Boolean = false): String? {
        Logger.d(Companion.TAG, "MY_PHONE getDataFromMyHonorHook method=$method, useHook=$useHook")
        return if (useHook) {
            try {
                delay(2000)
                val file = File("${globalContext().filesDir?.absolutePath ?: ""}${File.separator}honorHookData.json")
                file.readText()
            } catch (e: Throwable) {
                Logger.e(Companion.TAG, "MY_PHONE getDataFromMyHonorHook exception: $e")
                null
            }
        } else {
            try {
                val uri = Uri.parse(("content://com.hihonor.phoneservice" + ".MHServiceProvider/"))
                globalContext().contentResolver?.acquireUnstableContentProviderClient(uri)
                    ?.let { client ->
                        try {
                            client.call(method, null, null)
                        } finally {
                            // release runs in finally, so the provider client is freed even when
                            // call throws.
                            client.release()
                        }
                    }?.getString("resp") ?: run {
                    // This return exits the whole function, not just the run block.
                    Logger.e(Companion.TAG, "MY_PHONE getDataFromMyHonorMock error, resp is null!")
                    return null
                }
            } catch (e: Exception) {
                Logger.e(Companion.TAG, "MY_PHONE getDataFromMyHonorMock error, e=$e")
                null
            }
        }
    }

    /**
     * Like the other typed wrappers, this resumes with the whole HosResponse, which may be null.
     */
    suspend fun requestTypeTwo(): HosResponse? {
        return suspendCancellableCoroutine { continuation ->
            sendRequest(
                requestType = "2",
                callback = { _, response ->
                    if (continuation.isActive) {
                        continuation.resume(response, null)
                    }
                }
            )
        }
    }

    /**
     * 带参数的请求
     * @param params 额外参数，如 { "key1": "value1", "key2": "value2" }
     */
    suspend fun requestWithParams(params: Map<String, Any?>?): HosResponse? {
        // Type "1" always gets a requestId, generated in sendRequest because none is passed here.
        return suspendCancellableCoroutine { continuation ->
            sendRequest(
                requestType = "1",
                params = params,
                callback = { _, response ->
                    if (continuation.isActive) {
                        continuation.resume(response, null)
                    }
                }
            )
        }
    }

    /**
     * Sends requestType "3" with no extra params.
     */
    suspend fun requestTypeThree(): HosResponse? {
        return suspendCancellableCoroutine { continuation ->
            sendRequest(
                requestType = "3",
                callback = { _, response ->
                    if (continuation.isActive) {
                        continuation.resume(response, null)
                    }
                }
            )
        }
    }

    suspend fun requestTypeFour(): HosResponse? {
        return suspendCancellableCoroutine { continuation ->
            sendRequest(
                requestType = "4",
                callback = { _, response ->
                    if (continuation.isActive) {
                        continuation.resume(response, null)
                    }
                }
            )
        }
    }

    companion object {
        private const val TAG = "MyPhoneRemoteRepository"
    }
}
