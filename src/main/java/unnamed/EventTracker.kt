package unnamed

import java.util.LinkedHashMap

/**
 * Parameters are LinkedHashMap, so implementations receive entries in insertion order.
 */
interface EventTracker {

    fun reportEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>)

    fun trackEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>)

    /** The static calls go through the app's tracker proxy. */
    companion object {
        fun trackEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>) {
            EventTrackerProxy.trackEvent(eventId, eventName, eventParams)
        }

        /** Events that carry a result code are reported at once rather than queued. */
        @JvmStatic
        fun trackEventWithCode(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>) {
            EventTrackerProxy.reportEvent(eventId, eventName, eventParams)
        }
    }
}
