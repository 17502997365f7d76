package unnamed

import java.util.LinkedHashMap

/**
 * Parameters are LinkedHashMap, so implementations receive entries in insertion order.
 */
interface EventTracker {

    fun reportEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>)

    fun trackEvent(eventId: Int, eventName: String, eventParams: LinkedHashMap<String, String>)
}
