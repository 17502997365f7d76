/*
 * Immutable pairing of a URL with a timestamp, compared by value.
 */
package unnamed

data class MonitorLinkEventInfo(val url: String, val timeStamp: Long)
