/*
 * Stand-in for the analytics SDK's event manager of the board (the class lost its name and package; its
 * callers name it in `unnamed`), not rebuilt: its event tracker reports nothing (a no-op tracker); the
 * manager counts the events of the current sequence. The platform's fluency detection, which the SDK
 * finds by reflection, is not on this platform: its detector finds no method.
 */
package unnamed

import java.lang.reflect.Method

open class TrackManager {
    val eventTracker = EventTracker()
    val fluencyDetector = FluencyDetector()

    /** The current foreground sequence and the number of events tracked in it. */
    var seq: String = ""
    var eventCount: Int = 0

    /** The previous sequence and its event count, as the app last stored them. */
    var preSeq: String = ""
    var preCount: Int = 0

    open fun trackEvent(type: Int, eventId: String, params: LinkedHashMap<String, String>) {
        eventCount++
        eventTracker.onEvent(type, eventId, params)
    }

    open fun flushReport(types: List<Int>, flag: Boolean) {
        eventTracker.flush(types)
    }

    /** The SDK's tracker by report slot: no analytics service is here, so it keeps and reports nothing. */
    class EventTracker {
        fun init() {
        }

        fun setOaid(slot: Int, oaid: String) {
        }

        fun setUserId(slot: Int, userId: String?) {
        }

        fun onEvent(type: Int, eventId: String, params: Map<String, String>) {
        }

        fun flush(types: List<Int>) {
        }
    }

    /** The platform's fluency detection API, as the SDK looks it up: absent here, so no method is found. */
    class FluencyDetector {
        var token: Int = 0
        val tokenMap: MutableMap<String, Int> = HashMap()
        val callbackClass: Class<*>? = null
        val newBuilderMethod: Method? = null
        val withTagMethod: Method? = null
        val setTimeoutMethod: Method? = null
        val setCallbackMethod: Method? = null
        val setDelayMethod: Method? = null
        val startMethod: Method? = null
        val stopMethod: Method? = null
    }
}

/** The same manager for the events reported under the device's UUID. */
class TrackManagerForUUID : TrackManager() {
    var uuid: String = ""
}
