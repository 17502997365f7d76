/*
 * Passes every tracking call through unchanged to AnalyticsDelegate.trackEvent.
 */
package unnamed

import java.util.LinkedHashMap

public class EventTrackerImpl : EventTracker3 {
    public override fun trackEvent(id: Int, eventId: String, map: LinkedHashMap<String, String>) {
        AnalyticsDelegate.trackEvent(id, eventId, map)
    }
}
