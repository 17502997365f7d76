/*
 * Requests city and location snapshots from the awareness client and keeps its throttling state in
 * process-wide fields. requestCityCode records the caller's flag, version and context before it
 * sends, and the lazy refresh interval reads those fields. Because the lazy value is computed only
 * once, only the values set before the first isRefreshDue call take effect. Location results are
 * stored encrypted in a multi-process MMKV store. City results are compared with the last saved
 * city code, so the callback hears about each change only once. Every request and result is
 * reported through trackEvent.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.hihonor.awareness.client.serviceInterface.AwarenessRequest
import com.hihonor.awareness.client.serviceInterface.AwarenessSnapshot
import com.hihonor.awareness.client.serviceInterface.SnapshotResponse
import com.hihonor.awareness.client.serviceInterface.SnapshotRspListener
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

object LocationInfoManager {

    /**
     * Holds the elapsedRealtime of the last location request sent, not of its response; 0 means
     * none has been sent yet.
     */
    private var lastLocationTime = 0L
    private var cityRequestFlag = false
    private var locationEnabled = true
    private var refreshEnabled = true
    private var magicVersion = 1

    /**
     * A weak reference, so the caller's context is not kept alive; once it is cleared, the lazy
     * interval skips the preference read and write.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Resolution order: a positive system property in seconds, converted to ms and saved to
     * preferences; else a previously saved value; else a default of 24 hours below magic version 7
     * and 1 hour from 7 on. For example a property of "600" gives 600000 ms. When cityRequestFlag
     * is set, the property and preferences are skipped and the default is used.
     */
    private val refreshIntervalLazy = lazy {
        var propertyTime = -1L
        if (!cityRequestFlag) {
            propertyTime = kotlin.runCatching {
                val timeMills = FrameworkUtils.getSystemProperty("location.report.refreshTime", "")?.toLongOrNull() ?: -1L
                if (timeMills > 0) timeMills * 1000 else -1L
            }.getOrDefault(-1L)
            contextRef?.get()?.let { context ->
                propertyTime = if (propertyTime < 0) {
                    // Without a valid property, the value saved by an earlier evaluation is used,
                    // or -1 if none exists.
                    SPUtils.getLong(context, "MOCK_DATA", "location.report.refreshTime", (-1).toLong())
                } else {
                    SPUtils.save(context, "MOCK_DATA", "location.report.refreshTime", propertyTime)
                    propertyTime
                }
            }
        }
        val result = if (propertyTime < 0) {
            Logger.i("LocationInfoManager", "location.report.refreshTime default:${propertyTime}, magicVersion ${magicVersion}")
            if (magicVersion < 7) 1000L * 60 * 60 * 24 else 1000L * 60 * 60
        } else {
            propertyTime
        }
        result
    }
    private val refreshInterval get() = refreshIntervalLazy.value
    private var lastRefreshTime: Long = 0L

    /**
     * 是否需要更新位置信息
     */
    fun isLocationStale(): Boolean {
        val elapsed = SystemClock.elapsedRealtime()
        // A location counts as stale after 3 minutes of elapsed realtime; for example, a request
        // at 100000 ms allows the next one from 280000 ms.
        val isDue = (elapsed - lastLocationTime) >= TimeUnit.MINUTES.toMillis(3)
        return lastLocationTime <= 0 || isDue
    }

    /**
     * Only reads state, so callers must call updateLastRefreshTime after refreshing or the check
     * stays due.
     */
    fun isRefreshDue(): Boolean {
        val elapsed = SystemClock.elapsedRealtime()
        val isDue = (elapsed - lastRefreshTime) >= refreshInterval
        return lastRefreshTime <= 0 || isDue
    }

    fun updateLastRefreshTime() {
        lastRefreshTime = SystemClock.elapsedRealtime()
    }

    /**
     * Sends a fixed event id with the action and state as properties; results are tagged result_
     * followed by sr.d().
     */
    private fun trackEvent(actionName: String, state: String) {
        val eventProperties = LinkedHashMap<String, String>()
        eventProperties["action"] = actionName
        eventProperties["state"] = state
        AnalyticsDelegate.trackEvent(
            1,
            "880502112",
            eventProperties
        )
    }

    fun requestCityCode(
        context: Context,
        cityRequestFlag: Boolean,
        magicVersion: Int,
        callback: ((error: Int, result: String?) -> Unit)?
    ) {
        // These writes feed refreshIntervalLazy, which reads them once; writes made after its
        // first evaluation do not change the interval.
        this@LocationInfoManager.cityRequestFlag = cityRequestFlag
        this@LocationInfoManager.magicVersion = magicVersion
        contextRef = WeakReference(context)
        trackEvent("get_lbs_citycode", "request")
        val snapshotRequest = AwarenessRequest.RequestBuilder
            .newSnapshotRequest(
                AwarenessSnapshot.create("intelligentCityCode", "CityPolygonSnapshot", Bundle()),
                object : SnapshotRspListener.SnapshotRspListenerStub() {
                    override fun onReceive(sr: SnapshotResponse) {
                        Logger.i("LocationInfoManager", "snapshotCityCode result: %s", sr.d())
                        trackEvent("get_lbs_citycode", "result_${sr.d()}")
                        // Only when sr.d() is 0 is the result parsed; any other value goes to the
                        // callback with a null result.
                        if (sr.d() == 0) {
                            val extras = sr.a()
                            // Read before parsing so the new city code can be compared with the
                            // last one saved.
                            val sharedPreferences = SPUtils.getString(context, "sp_location", "cityCode", null)
                            kotlin.runCatching {
                                // Only the first polygon object is used. Missing or malformed
                                // cityPolygonData throws inside runCatching and reports -1 with a
                                // null result.
                                val cityPolygonObject = JSONArray(extras.getString("cityPolygonData", "")).getJSONObject(0)
                                val newCityCode = cityPolygonObject?.getString("cityCode")
                                // An unchanged city reports -1 and null, the same as a parse
                                // failure, so the callback receives the same value in both cases.
                                if (newCityCode == sharedPreferences) {
                                    callback?.invoke(-1, null)
                                } else {
                                    val newJsonData = JSONObject()
                                    newJsonData.put(
                                        "provinceName",
                                        cityPolygonObject.getString("province")
                                    )
                                    newJsonData.put("provinceCode", "")
                                    newJsonData.put("cityName", cityPolygonObject.getString("cityName"))
                                    newJsonData.put("cityCode", newCityCode)
                                    // Saved before the callback, so a repeat request that finds
                                    // the same city reports -1.
                                    SPUtils.save(context, "sp_location", "cityCode", newCityCode)
                                    callback?.invoke(sr.d(), newJsonData.toString())
                                }
                            }.onFailure {
                                callback?.invoke(-1, null)
                            }
                        } else {
                            callback?.invoke(sr.d(), null)
                        }
                    }
                })
            .build(context)
        AwarenessClient.getInstance(context).sendRequest(snapshotRequest)
    }

    fun requestLocation(context: Context) {
        // Throttled to at most one request per 3 minutes, timed from when the request was sent.
        if (isLocationStale()) {
            trackEvent("get_lbs_location", "request")
            // Stamped before sending, so a failed or unanswered request still blocks retries for
            // the next 3 minutes.
            lastLocationTime = SystemClock.elapsedRealtime()
            val snapshotRequest1 = AwarenessRequest.RequestBuilder
                .newSnapshotRequest(
                    AwarenessSnapshot.SnapshotBuilder.newGeoLatLon(
                        "intelligentLocation",
                        "GCJ02",
                        "network",
                        TimeUnit.SECONDS.toMillis(1800),
                    ), object : SnapshotRspListener.SnapshotRspListenerStub() {
                        override fun onReceive(sr: SnapshotResponse) {
                            Logger.i(
                                "LocationInfoManager",
                                "snapshotLocation result: %s",
                                sr.d()
                            )
                            trackEvent("get_lbs_location", "result_${sr.d()}")
                            if (sr.d() == 0) {
                                // Each coordinate is encrypted as a string under a fixed alias and
                                // written to a multi-process MMKV store, so other processes of the
                                // app can read it.
                                val latitude = sr.a().getDouble("latitude")
                                val longitude = sr.a().getDouble("longitude")
                                MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).encode("ad_location_latitude", EncryptionUtils.encrypt("ALIAS_ACCOUNT", latitude.toString()))
                                MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE).encode("ad_location_longitude", EncryptionUtils.encrypt("ALIAS_ACCOUNT", longitude.toString()))
                            }
                        }
                    }).build(context)
            AwarenessClient.getInstance(context).sendRequest(snapshotRequest1)
        }
    }
}
