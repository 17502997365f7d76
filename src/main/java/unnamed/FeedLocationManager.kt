/*
 * Keeps an area code for the feed, fetched from an awareness service and cached in MMKV under
 * "honor_feed_id". snapshotAdCode checks the syncing flag, the location switch and the refresh
 * interval, then sends a city snapshot request. A 3-second main-thread task clears syncing if no
 * callback comes. WorkingEventCallback may switch to the drive-time path and resend, and
 * SnapshotResponseCallback stores the code and the success time. getAdCode returns the in-memory
 * code, loading it from the cache when empty. The coroutine, the handler task and both callbacks
 * share plain vars.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.applog.aggregation.toJSONArray
import com.hihonor.awareness.client.serviceInterface.AwarenessRequest
import com.hihonor.awareness.client.serviceInterface.AwarenessSnapshot
import com.hihonor.awareness.client.serviceInterface.SnapshotResponse
import com.hihonor.awareness.client.serviceInterface.SnapshotRspListener
import com.hihonor.awareness.client.serviceInterface.WorkingEvent
import com.hihonor.awareness.client.serviceInterface.WorkingEventListener
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

public object FeedLocationManager {

    /**
     * Computed once, on first use. Unless isSSLSafe1 is true, the system property is tried first
     * and saved to MMKV; failing that, the saved value is used. A negative result falls back to a
     * default.
     */
    private val refreshIntervalLazy = lazy {
        val refreshTime =
            if (!BuildConfigEx.isSSLSafe1()) {
                val refreshTimeSystemProperties = try {
                    val time = NumberUtils.toLongSafely(
                        FrameworkUtils.getSystemProperty(
                            "location.report.refreshTime", "",
                        ),
                    ) ?: -1L
                    // The property is in seconds: 600 becomes 600000 ms, while zero and negative
                    // values pass through unchanged.
                    if (time > 0) {
                        time * 1000
                    } else {
                        time
                    }
                } catch (throwable: Throwable) {
                    -1L
                }
                Logger.d(
                    "FeedLocationManager",
                    "location.report.refreshTime systemPropertiesGet:$refreshTimeSystemProperties",
                )
                // Only a negative value, such as -1 from a missing or unparsable property, falls
                // back to the cache. A zero is saved and used, which gives an interval of 0 ms.
                if (refreshTimeSystemProperties < 0) {
                    val refreshTimeSpCache: Long =
                        MMKV.mmkvWithID("honor_feed_id").getLong("location.report.refreshTime", -1)
                    Logger.d(
                        "FeedLocationManager",
                        "location.report.refreshTime sp cache:$refreshTimeSpCache",
                    )
                    refreshTimeSpCache
                } else {
                    MMKV.mmkvWithID("honor_feed_id")
                        .putLong("location.report.refreshTime", refreshTimeSystemProperties)
                    refreshTimeSystemProperties
                }
            } else {
                -1L
            }
        val resultTime = if (refreshTime < 0) {
            val version = magicVersion
            // 86400000 ms is 24 hours and 3600000 ms is one hour.
            val defaultTime = if (version < 7) 86400000L else 3600000L
            Logger.i(
                "FeedLocationManager",
                "location.report.refreshTime default:$refreshTime, magicVersion $version",
            )
            defaultTime
        } else {
            Logger.d("FeedLocationManager", "location.report.refreshTime mock:$refreshTime")
            refreshTime
        }
        resultTime
    }
    private val refreshInterval: Long by refreshIntervalLazy

    private var lastLocationTimeMillis: Long = 0
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val resetSyncingTask = Runnable {
        resetSyncing()
    }

    /**
     * 更新地域标识
     */
    public fun refreshAdCode() {
        snapshotAdCode(false)
    }

    private fun shouldRefreshLocation(): Boolean {
        val elapsedRealtime: Long = SystemClock.elapsedRealtime()
        // A jitter of ±30 minutes, both ends included, because the upper bound of nextLong is
        // exclusive.
        val jitter: Long = Random(System.currentTimeMillis()).nextLong(
            -1800000L,
            1800001L,
        )
        // addExact throws on overflow. With the one-hour default, the threshold lands between
        // 1800000 and 5400000 ms.
        val refreshTime: Long = Math.addExact(
            refreshInterval,
            jitter,
        )
        val intervalTime = (elapsedRealtime - lastLocationTimeMillis)

        val refreshBool = intervalTime >= refreshTime
        Logger.d(
            "FeedLocationManager",
            "elapsedRealtime:$elapsedRealtime ," +
                "locationManagerTimeRecord:$lastLocationTimeMillis, intervalTime:" +
                "${(elapsedRealtime - lastLocationTimeMillis)} ," +
                "refreshTime:$refreshTime ," +
                "Refresh interval bool:$refreshBool",
        )
        // True when no success has been recorded yet (time still 0) or the elapsed time has
        // reached the jittered threshold.
        return !(lastLocationTimeMillis > 0 && !refreshBool)
    }

    /**
     * Empty until it is loaded from the cache or set by a successful snapshot.
     */
    private var adCode = ""

    /**
     * 获取地域标识
     *
     * @return 地域标识
     */
    public fun getAdCode(): String {
        // A missing switch value counts as "on".
        val isSwitchOpen = MMKV.mmkvWithID("honor_feed_id_multi", 2)
            .getString("switch_status_location", "on") == "on"
        Logger.d("FeedLocationManager", "getAdCode isSwitchOpen:$isSwitchOpen")
        if (!isSwitchOpen) {
            return ""
        }
        // While the cache is also empty, every call reads MMKV again.
        if (adCode.isEmpty()) {
            val adCodeCache = MMKV.mmkvWithID("honor_feed_id").getString("adCode", "")
            adCode = adCodeCache ?: ""
            Logger.d("FeedLocationManager", "getAdCode adCodeCache:$adCodeCache")
        }
        return adCode
    }

    /**
     * Once set to true, nothing shown here sets it back to false, so later requests keep using the
     * drive-time snapshot.
     */
    private var useGdLocation = false
    private var syncing = false

    /**
     * Both callbacks call this first, so the pending timeout never fires after a reply.
     */
    private fun cancelSyncTimeout() {
        mainHandler.removeCallbacks(resetSyncingTask)
        syncing = false
    }

    public fun reportLocationState(action: String, state: String) {
        Logger.d("FeedLocationManager", "reportLocationState")
        val expansionMap = LinkedHashMap<String, String>()
        expansionMap["action"] = action
        expansionMap["state"] = state
        TrackEventManager.instance.trackEvent(
            1,
            "884702010008",
            expansionMap,
        )
    }

    public fun snapshotAdCode(
        isForceRefresh: Boolean,
    ) {
        // A call that arrives while a request is in flight is dropped, not queued.
        if (syncing) {
            Logger.d("FeedLocationManager", "syncing location")
            return
        }
        val isSwitchOpen = MMKV.mmkvWithID("honor_feed_id_multi", 2)
            .getString("switch_status_location", "on") == "on"
        Logger.d("FeedLocationManager", "snapshotAdCode isSwitchOpen:$isSwitchOpen")
        // Only the in-memory code is cleared. The MMKV copy stays, but getAdCode returns "" while
        // the switch is off.
        if (!isSwitchOpen) {
            adCode = ""
            return
        }
        // A new scope is made on each call, tied to no lifecycle.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            if (!isForceRefresh && !shouldRefreshLocation()) {
                return@launch
            }
            syncing = true
            // If neither callback runs within 3000 ms, resetSyncingTask clears the flag so that
            // later calls are not blocked.
            mainHandler.postDelayed(resetSyncingTask, 3000)

            var snapshot: AwarenessSnapshot? = null
            if (useGdLocation) {
                reportLocationState("get_gd_citycode", "request")
                snapshot = AwarenessSnapshot.SnapshotBuilder.newCurrentDriveTime("intelligentCityCode")
            } else {
                reportLocationState("get_lbs_citycode", "request")
                snapshot = AwarenessSnapshot.create(
                    "intelligentCityCode",
                    "CityPolygonSnapshot",
                    Bundle(),
                )
            }
            Logger.d("FeedLocationManager", "snapshot args:$snapshot")
            val awarenessRequest =
                AwarenessRequest.RequestBuilder.newSnapshotRequest(
                    snapshot,
                    SnapshotResponseCallback(),
                )
                    .build(serviceCoreGlobalContext)
            // Only the city-polygon request gets a working-event listener, so a switch to the
            // drive-time path can only come from that request.
            if (!useGdLocation) {
                awarenessRequest.setWorkingEventListener(WorkingEventCallback(isForceRefresh))
            }
            AwarenessClient.getInstance(serviceCoreGlobalContext)
                .sendRequest(awarenessRequest)
        }
    }

    private class WorkingEventCallback(private val isForceRefresh: Boolean) : WorkingEventListener.WorkingEventListenerStub() {
        override fun onResult(workingEvent: WorkingEvent?) {
            cancelSyncTimeout()
            Logger.d(
                "FeedLocationManager",
                "snapshotAdCode, workingEvent eventCode=${workingEvent?.code}",
            )
            // Code 10000 keeps the current path. Any other code, or a null event, switches to the
            // drive-time path and resends.
            if (workingEvent?.code == 10000) {
                // LBS服务
            } else {
                // 高德服务
                useGdLocation = true
                // cancelSyncTimeout has already cleared syncing, so the resend gets past the
                // guard. It carries the same force flag.
                snapshotAdCode(isForceRefresh)
            }
        }
    }

    private class SnapshotResponseCallback : SnapshotRspListener.SnapshotRspListenerStub() {
        override fun onReceive(snapshotResponse: SnapshotResponse) {
            cancelSyncTimeout()
            Logger.i(
                "FeedLocationManager",
                "snapshotAdCode location: %s",
                snapshotResponse.d(),
            )
            if (useGdLocation) {
                reportLocationState("get_gd_citycode", "result_${snapshotResponse.d()}")
            } else {
                reportLocationState("get_lbs_citycode", "result_${snapshotResponse.d()}")
            }
            // Only result 0 counts as success. Other results leave the code and the time
            // unchanged, so the next call may try again.
            if (snapshotResponse.d() == 0) {
                // The time is recorded before parsing, so even an empty parsed code restarts the
                // interval.
                lastLocationTimeMillis = SystemClock.elapsedRealtime()
                val cityCodeBundle: Bundle? = snapshotResponse.a()
                val jobResultString = if (useGdLocation) {
                    cityCodeBundle?.getString("adcode") ?: ""
                } else {
                    try {
                        // The polygon data is a JSON array string, and the code is taken from the
                        // first element's "adCode". Any failure, including a null bundle, gives
                        // "".
                        val cityPolygonData = cityCodeBundle!!.getString("cityPolygonData", "")
                        cityPolygonData.toJSONArray()
                            ?.getJSONObject(0)
                            ?.getString("adCode")
                            ?: ""
                    } catch (throwable: Throwable) {
                        ""
                    }
                }
                adCode = jobResultString
                Logger.d("FeedLocationManager", "snapshotAdCode sync adCode:$adCode")
                // An empty code is saved as well.
                MMKV.mmkvWithID("honor_feed_id").putString("adCode", adCode)
            }
        }
    }

    /**
     * Only the timeout task calls this.
     */
    private fun resetSyncing() {
        syncing = false
    }
}
