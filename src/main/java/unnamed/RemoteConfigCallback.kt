/*
 * Handles the OkHttp result of a remote config request for a fetcher: it records timing, status
 * codes and error text on a tracker and notifies the fetcher's listeners. A 200 reply with service
 * code 0 replaces the stored items and version and reports success. Status 100429 reports success
 * with the cached list and version, while 401 and other codes go to the failure listener. The
 * tracker report is sent on every path that reaches the end of onResponse. The timestamp store and
 * the success listener run only when a branch clears shouldSkipSuccessNotification.
 */
package unnamed

import android.database.sqlite.SQLiteException
import com.google.gson.Gson
import com.hihonor.hm.remoteconfig.entity.ConfigItem
import com.hihonor.hm.remoteconfig.entity.ConfigResponseBody
import com.hihonor.hm.remoteconfig.entity.FailureInfo
import com.hihonor.hm.remoteconfig.gson.FailureInfoDeserializer
import com.hihonor.hm.remoteconfig.gson.ResponseBodyDeserializer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback implementation for handling remote config network responses.
 */
internal class RemoteConfigCallback(
    private val tracker: RemoteConfigTracker,
    private val fetcher: RemoteConfigFetcher
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // A transport failure uses -1 for both the HTTP and service codes and carries the
        // exception.
        val failureInfo = FailureInfo(-1, -1, "IO Exception, see Exception for details", e)
        tracker.apply {
            setNetStatusCode(failureInfo.httpCode)
            setErrorMessage("IO Exception: ${(failureInfo.exception?.stackTraceToString())}")
            report()
        }
        with(fetcher) {
            // When there is no failure listener, the failure is only logged.
            onFailureListener?.invoke(failureInfo) ?: logError("No available onFailureListener")
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // The same timestamp serves as the tracker end time and as the stored
        // last-request-timestamp.
        val currentTime = System.currentTimeMillis().toString()
        tracker.setEndReqTime(currentTime)
        val statusCode = response.code()
        tracker.setNetStatusCode(statusCode)
        val header = response.headers().toString()
        // A null body is treated as an empty JSON object.
        val body = response.body()?.string() ?: "{}"
        // Success is skipped unless a branch clears this flag; the list and version default to
        // empty and -1.
        var shouldSkipSuccessNotification = true
        var configList = emptyList<ConfigItem>()
        var configVersion = -1
        when (statusCode) {
            200 -> {
                val gson = Gson().newBuilder()
                    .registerTypeAdapter(ConfigResponseBody::class.java, ResponseBodyDeserializer())
                    .create()
                val responseBody = try {
                    gson.fromJson(body, ConfigResponseBody::class.java)
                } catch (e: Exception) {
                    null
                }

                if (responseBody == null) {
                    fetcher.onFailureListener?.invoke(FailureInfo(-1, -1, "Failed to parse server response, see body for details", null))
                    return
                }

                tracker.setServiceCode(responseBody.statusCode)
                tracker.setErrorMessage(responseBody.statusMessage)

                // A non-zero service code counts as a failure even with HTTP 200.
                if (responseBody.statusCode != 0) {
                    fetcher.onFailureListener?.invoke(FailureInfo(statusCode, responseBody.statusCode, responseBody.statusMessage, null))
                        ?: fetcher.logError("No available onFailureListener")
                } else {
                    configList = responseBody.configItems
                    configVersion = responseBody.configVersion
                    try {
                        // Clearing before inserting replaces the whole stored set. A
                        // SQLiteException is only logged, and success is still reported with the
                        // server's list.
                        fetcher.configDao.clear()
                        fetcher.configDao.insertAll(configList)
                        fetcher.saveConfigVersion(responseBody.configVersion)
                    } catch (e: SQLiteException) {
                        fetcher.logError("Failed to update DB: $e")
                    }
                    shouldSkipSuccessNotification = false
                }
            }

            // This status reports success using the cached list and version, and the raw body goes
            // to the tracker as the error message.
            100429 -> {
                shouldSkipSuccessNotification = false

                tracker.setNetStatusCode(statusCode)
                tracker.setErrorMessage(body)
                configList = fetcher.getCachedConfigList()
                configVersion = fetcher.getCachedConfigVersion()
            }

            401 -> {
                val gson = Gson().newBuilder()
                    .registerTypeAdapter(
                        FailureInfo::class.java,
                        FailureInfoDeserializer()
                    ).create()
                val failureInfo = try {
                    gson.fromJson(body, FailureInfo::class.java)
                } catch (e: Exception) {
                    FailureInfo(statusCode, -1, "Auth invalid and failed to parse body, see body for details", null)
                }
                // The actual HTTP status overwrites whatever the body deserialized into httpCode.
                failureInfo.httpCode = statusCode
                tracker.setServiceCode(failureInfo.serviceCode)
                tracker.setErrorMessage(failureInfo.message)
                // With no failure listener, the flag is cleared, so the success listener receives
                // an empty list and version -1.
                fetcher.onFailureListener?.invoke(failureInfo) ?: run {
                    fetcher.logError("No available onFailureListener")
                    shouldSkipSuccessNotification = false
                }
            }
            else -> {
                tracker.setNetStatusCode(statusCode)
                tracker.setErrorMessage(body)
                fetcher.onFailureListener?.invoke(FailureInfo(statusCode, statusCode, body, null))
                    ?: fetcher.logError("No available onFailureListener")
            }
        }
        response.close()
        // The report is always sent here; the skip flag only decides whether to return after it.
        tracker.report().let { if (shouldSkipSuccessNotification) return }
        fetcher.logInfo("RemoteConfig Response: Header: $header, Body: $body")
        // The timestamp is stored only on paths that go on to notify success.
        GrsTrackHostCache.put(fetcher.context, fetcher.prefsName, "last-request-timestamp", currentTime)
        val onSuccessListener = fetcher.onSuccessListener
        if (onSuccessListener != null) {
            onSuccessListener.invoke(configList, configVersion)
        } else {
            fetcher.logError("No available OnSuccessListener")
        }
    }
}
