package unnamed

/** What the tracker knows of this device, for the resource library's sign status. */
object TrackerInfo {
    val signTitle: String
        get() = AnalyticsDelegate.getDeviceId() ?: ""
}
