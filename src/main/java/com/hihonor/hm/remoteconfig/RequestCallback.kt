/*
 * Handles the asynchronous result of a `RemoteConfigManager.fetch` call. It sorts the outcome by
 * HTTP status and then by the service status in the body, reports one record per response to
 * `RequestRecorder`, and calls the manager's failure or success listener. On success it replaces
 * the stored items for the package and saves the cache version and the response timestamp that the
 * manager's next request depends on. OkHttp runs these methods on its own worker threads, so the
 * listeners are called off the main thread.
 */
package com.hihonor.hm.remoteconfig

import android.database.sqlite.SQLiteException
import com.google.gson.Gson
import com.hihonor.hm.remoteconfig.entity.ConfigItem
import com.hihonor.hm.remoteconfig.entity.ConfigResponseBody
import com.hihonor.hm.remoteconfig.entity.FailureInfo
import hiboard.ConfigDatabase
import hiboard.RequestRecorder
import hiboard.SharedPrefs
import hiboard.text
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class RequestCallback(
    private val recorder: RequestRecorder,
    private val manager: RemoteConfigManager
) : Callback {

    /**
     * Transport errors report -1 for both codes and pass the `IOException` on to the listener.
     */
    override fun onFailure(call: Call, e: IOException) {
        val failureInfo = FailureInfo(
            httpCode = -1,
            serviceCode = -1,
            message = "IO Exception, see Exception for details",
            exception = e
        )

        recorder.setHttpCode(failureInfo.httpCode)
        recorder.setMessage("IO Exception: ${failureInfo.exception?.text()}")
        recorder.report()

        manager.onFailureListener?.let { it(failureInfo) }
            ?: manager.logError("No available onFailureListener")
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {

        val responseTimeStamp = System.currentTimeMillis().toString()
        recorder.responseTime = responseTimeStamp
        val responseHttpCode = response.code
        recorder.setHttpCode(responseHttpCode)
        val responseHeader = response.headers.toString()
        // A missing body becomes "{}". Under 200, that still fails the `code` lookup and ends up
        // as "Unparsable response body".
        val responseBody = response.body?.string() ?: "{}"

        var configItems = emptyList<ConfigItem>()
        // Stays true unless the response yields config items for the success listener
        var handledFailure = true
        when (responseHttpCode) {
            200 -> run {
                val gson = Gson().newBuilder()
                    .registerTypeAdapter(ConfigResponseBody::class.java, RemoteConfigManager.ResponseBodyDeserializer())
                    .create()
                // Catching `RuntimeException` also covers the null-pointer failures the
                // deserializer raises when fields are missing.
                val configResponseBody: ConfigResponseBody? = try {
                    gson.fromJson(responseBody, ConfigResponseBody::class.java)
                } catch (e: RuntimeException) {
                    null
                }
                if (configResponseBody == null) {
                    recorder.setMessage("Unparsable response body")
                    manager.onFailureListener?.let {
                        it(
                            FailureInfo(
                                httpCode = responseHttpCode,
                                serviceCode = -1,
                                message = "Unparsable response body",
                                exception = null
                            )
                        )
                    } ?: manager.logError("No available onFailureListener")
                    return@run
                }
                recorder.setServiceCode(configResponseBody.statusCode)
                recorder.setMessage(configResponseBody.statusMessage)

                when (configResponseBody.statusCode) {
                    0 -> {
                        configItems = configResponseBody.configItems
                        try {
                            // Deletes before inserting, so the stored set matches the response
                            // exactly. If either step throws, the error is only logged, and the
                            // listener still gets the items from the response.
                            ConfigDatabase.deleteConfigs(manager.sqLiteDatabase, manager.packageName)
                            ConfigDatabase.saveConfigs(
                                manager.sqLiteDatabase,
                                manager.packageName,
                                configItems,
                            )

                            manager.saveCacheVersion(configResponseBody.configVersion)
                        } catch (e: SQLiteException) {
                            manager.logError("Failed to update DB: $e")
                        }
                        handledFailure = false
                    }
                    // The response carries no items here, so the result is read back from the
                    // local store and the recorder is marked with a cleared cache.
                    460001 -> {
                        recorder.setCacheCleared(true)
                        configItems = manager.getConfigItems()
                        handledFailure = false
                    }
                    else -> {
                        manager.onFailureListener?.let {
                            it(
                                FailureInfo(
                                    httpCode = responseHttpCode,
                                    serviceCode = configResponseBody.statusCode,
                                    message = configResponseBody.statusMessage,
                                    exception = null
                                )
                            )
                        } ?: manager.logError("No available onFailureListener")
                    }
                }
            }
            401 -> {
                val gson = Gson().newBuilder()
                    .registerTypeAdapter(FailureInfo::class.java, RemoteConfigManager.FailureInfoDeserializer())
                    .create()
                // The deserializer never throws, so a malformed body still produces a
                // `FailureInfo`. Its `httpCode` is then forced to 401 either way.
                val failureInfo: FailureInfo = gson.fromJson(responseBody, FailureInfo::class.java)
                failureInfo.httpCode = 401
                recorder.setServiceCode(failureInfo.serviceCode)
                recorder.setMessage(failureInfo.message)
                manager.onFailureListener?.let { it(failureInfo) }
                    ?: manager.logError("No available onFailureListener")
            }
            else -> {
                recorder.setHttpCode(responseHttpCode)
                recorder.setMessage(responseBody)
                // For statuses other than 200 and 401, the HTTP code is also used as the service
                // code, and the raw body becomes the message.
                manager.onFailureListener?.let {
                    it(
                        FailureInfo(
                            httpCode = responseHttpCode,
                            serviceCode = responseHttpCode,
                            message = responseBody,
                            exception = null
                        )
                    )
                } ?: manager.logError("No available onFailureListener")
            }
        }
        // Closed only after the body has been fully read into a string, so nothing is left unread.
        response.close()
        recorder.report()
        if (handledFailure) return
        manager.logDebug("RemoteConfig Response: Header: $responseHeader, Body: $responseBody")
        // Uses the response time rather than the request time. The next `isCacheValid` check
        // measures its 30-minute window from this value.
        SharedPrefs.putString(manager.mContext, "last-request-timestamp", responseTimeStamp)
        manager.onSuccessListener?.let { it(configItems) }
            ?: manager.logError("No available OnSuccessListener")
    }
}
