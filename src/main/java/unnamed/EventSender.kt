/*
 * Contract for sending events by type: track or report named events with string maps, set user
 * values, flush listed types, and reset.
 */
package unnamed

import java.util.LinkedHashMap

internal interface EventSender {

    fun trackEvent(eventType: Int, eventName: String, dataMap: LinkedHashMap<String, String>)

    fun reportEvent(eventType: Int, eventName: String, dataMap: LinkedHashMap<String, String>)

    fun setUserId(eventType: Int, userArea: String?)

    fun setUserProperty(eventType: Int, propertyName: String?)

    fun flush(eventTypes: List<Int>)

    fun reset()
}
