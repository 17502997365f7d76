package unnamed

/**
 * TrackManagerWrapper's batch reporter: events are queued in the HA SDK and uploaded when the app
 * goes to the background ("1") or when their types are switched on.
 */
class DoFeedTrackManagerImpl : BaseTracker() {
    private val tracker = SdkTrackerFactory.getTrackerImpl(2)

    override fun trackEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>) =
        tracker.trackEvent(type, eventId, map)

    override fun flush(typeList: List<Int>) = tracker.flush(typeList)

    fun onStateChanged(state: String) {
        if (state == "1") {
            flush(listOf(0, 1))
        }
    }
}
