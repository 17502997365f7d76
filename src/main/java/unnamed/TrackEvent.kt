/*
 * Bundles one event's type, id and parameters and reports them through an EventTracker.
 */
package unnamed

class TrackEvent(
    private val type: Int,
    private val eventId: String,
    private val map: LinkedHashMap<String, String>,
    private var sdkTracker: EventTracker
) {
    fun report() = sdkTracker.reportEvent(type, eventId, map)
}
