package unnamed

import java.util.LinkedHashMap

/**
 * An analytics SDK that events of a report type (0 or 1) are sent to. The static calls go to the
 * HA SDK.
 */
interface EventTracker2 : EventTracker {
    override fun trackEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>)

    /** Uploads what is queued for each listed type. */
    fun flush(typeList: List<Int>)

    fun setUserProperty(type: Int, value: String?)

    fun setUserId(type: Int, value: String?)

    override fun reportEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>) = trackEvent(type, eventId, map)

    fun onEvent(type: Int, eventName: String, eventMap: LinkedHashMap<String, String>) = trackEvent(type, eventName, eventMap)

    fun reset() {}

    fun initSdk() {}

    companion object {
        fun trackEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>) {
            HaAnalyticsSdk.trackEvent(type, eventId, map)
        }

        /** Switching the listed types on uploads their queued events. */
        @JvmStatic
        fun setSwitchOn(typeList: List<Int>, on: Boolean) {
            if (on) HaAnalyticsSdk.flush(typeList)
        }
    }
}
