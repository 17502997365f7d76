/*
 * Singleton EventTracker that forwards each of its calls to the HiboardTrackManager object, so
 * callers can depend on the interface instead of the manager.
 */
package unnamed

import java.util.LinkedHashMap

object EventTrackerProxy : EventTracker {
    private val tracker: HiboardTrackManager = HiboardTrackManager

    override fun trackEvent(
        eventType: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        tracker.trackEvent(eventType, eventId, map)
    }

    override fun reportEvent(
        eventType: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        tracker.reportEvent(eventType, eventId, map)
    }

    fun initSession() {
        tracker.initSession()
    }

    /**
     * The config object goes to initTrackerSdk.
     */
    fun setConfig(trackerConfig: SignStatusProvider) {
        tracker.initTrackerSdk(trackerConfig)
    }

    /**
     * The list is handed to the tracker's flush call, and nothing is stored here.
     */
    fun setTrackedTypes(typeList: List<Int>) {
        tracker.flush(typeList)
    }
}
