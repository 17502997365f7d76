/*
 * Receives an event name together with its string parameters, kept in insertion order.
 */
package unnamed

import java.util.LinkedHashMap

interface AnalyticsListener {
    fun onEvent(eventName: String, params: LinkedHashMap<String, String>)
}
