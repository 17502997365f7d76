package unnamed

/**
 * What the board hands its info card side for tracking (InfoCardInitializer builds it over
 * AnalyticsDelegate): events, common params, the report switches and the crash scene.
 */
interface TrackerCallback {
    fun trackEvent(eventType: Int, eventId: String, map: LinkedHashMap<String, String>)

    fun setCommonParam(key: String?, value: String?)

    fun isTrackEnabled(): Boolean

    fun isReportEnabled(): Boolean

    fun isUploadEnabled(): Boolean

    fun setTrackTypes(typeList: List<Int>, enable: Boolean)

    fun getDeviceType(): Int

    fun isMainSwitchOn(): Boolean

    fun trackEventRealtime(eventType: Int, eventId: String, map: LinkedHashMap<String, String>)

    fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit)
}
