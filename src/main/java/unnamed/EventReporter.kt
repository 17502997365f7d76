package unnamed

interface EventReporter : FolderConfigSource {
    /**
     * params is nullable, so implementations must accept an event with no parameter map.
     */
    fun report(eventName: String, params: Map<String, HosAdSpaceData>?)

    companion object {
        /**
         * The H5 container's event (DefaultJsObject's JS call results): the event id with its name
         * and extras as text, to the app's tracker.
         */
        @JvmStatic
        fun report(eventId: String, eventName: String, extra: Map<String, Any?>) {
            val map = LinkedHashMap<String, String>()
            map["event_name"] = eventName
            extra.forEach { (key, value) -> map[key] = value.toString() }
            AnalyticsDelegate.trackEvent(0, eventId, map)
        }
    }
}
