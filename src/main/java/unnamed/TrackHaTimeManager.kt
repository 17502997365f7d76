/*
 * Measures the time between the start and end of tracked events and reports those under a per-type
 * time-out. Start times are kept in a map locked by the object and measured with elapsedRealtime,
 * keyed by customType or "type-eventId". trackEndHa adds costTime, fills default identifiers,
 * stamps the report time, and invokes the callback only when performance reporting is enabled or a
 * track address is set. trackHa reports without any timing.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import android.os.SystemClock

object TrackHaTimeManager {
    private const val TAG = "TrackHaTimeManager"

    private val startTimes by lazy { HashMap<String, Long>() }

    @Synchronized
    fun removeStartTime(type: Int, eventId: String, customType: String?) {
        // customType, when given, replaces the built key; type 3 with eventId "a" gives "3-a".
        val eventKey = customType ?: "$type-$eventId"
        if (startTimes.containsKey(eventKey)) {
            startTimes.remove(eventKey)
        }
    }

    @Synchronized
    fun trackStartHa(type: Int, eventId: String, customType: String?) {
        val eventKey = customType ?: "$type-$eventId"
        // A second start for the same key overwrites the first, so timing runs from the latest
        // start.
        startTimes[eventKey] = SystemClock.elapsedRealtime()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Synchronized
    fun trackEndHa(
        type: Int,
        eventId: String,
        customType: String?,
        params: LinkedHashMap<String, String>,
        callBack: () -> Unit
    ) {
        val eventKey = customType ?: "$type-$eventId"
        val startTime = startTimes[eventKey]
        // With no recorded start, the end is ignored and nothing is reported.
        if (startTime != null) {
            val costTime = SystemClock.elapsedRealtime() - startTime
            val timeOut = HaTrackHelper.getTimeOut(params["type"])
            // An event at or over its time-out is only logged; its start stays in the map, so a
            // later end for the same key still measures from that start.
            if (costTime >= timeOut) {
                Logger.i(TAG, "trackEndHa: eventId=$eventId, costTime=$costTime, timeOut=$timeOut")
                return
            }
            params["costTime"] = costTime.toString()
            BuildConfigEx.enableReportPerformance
            reportEvent(params, callBack)
            startTimes.remove(eventKey)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun reportEvent(params: LinkedHashMap<String, String>, callBack: () -> Unit) {
        // Defaults fill only missing keys, so values supplied by the caller are kept.
        if (!params.containsKey("id")) {
            params["id"] = "100000022"
        }
        if (!params.containsKey("p")) {
            params["p"] = "hiboard"
        }
        if (!params.containsKey("s")) {
            params["s"] = "hiboard"
        }
        params["t"] = HaTrackHelper.getReportTime().toString()
        // The callback, which does the actual sending, runs only when reporting is enabled or a
        // track address is configured; params is changed in place either way.
        if (BuildConfigEx.enableReportPerformance || DeviceConfig.getTrackEventAddress().isNotEmpty()) {
            callBack.invoke()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun trackHa(params: LinkedHashMap<String, String>, callBack: () -> Unit) {
        reportEvent(params, callBack)
    }
}
