/*
 * Sends one tracking event with fixed tp_id and btn_name entries plus the caller's btn_event
 * value, kept in insertion order.
 */
package unnamed

import java.util.LinkedHashMap

object ButtonEventReporter {

    fun report(eventType: String) {
        val params = LinkedHashMap<String, String>()
        params["tp_id"] = "A00"
        params["btn_name"] = "more_setting"
        params["btn_event"] = eventType
        EventTracker.trackEvent(0, "887801010002", params)
    }
}
