/*
 * Declares the calls the tracking layer accepts: event reports by type and id with string maps,
 * start, end and cancel calls, and user, device, session and channel identity. It also covers
 * type-list and upload or log switches, exposure binding of a view, and crash-scene capture.
 */
package unnamed

import android.view.View

/** The tracking surface: AnalyticsDelegate forwards each call to the TrackerApi set on it (TrackManagerWrapper). */
interface TrackerApi {
    fun setUserProperty(key: String?, value: String?)
    fun trackEventMap(eventID: Int, eventId: String, map: LinkedHashMap<String, String>)
    fun isSwitchOn(): Boolean
    /**
     * The reason is nullable, unlike the event id.
     */
    fun cancelEventHa(eventID: Int, eventId: String, reason: String?)
    fun isReady(): Boolean
    fun isAvailable(): Boolean
    /**
     * updateTypeList and setTypeListEnabled share one shape: a list of nullable type codes and a
     * flag.
     */
    fun updateTypeList(typeList: List<Int?>, enabled: Boolean)
    fun setDebugMode(enabled: Boolean)
    fun setUserId(Id: String?)
    fun getDeviceId(): String?
    fun init()
    fun setOaId(oaId: String)
    fun trackEventWithCode(eventCode: Int, eventId: String, map: LinkedHashMap<String, String>)
    fun setTypeListEnabled(typeList: List<Int?>, enabled: Boolean)
    fun reportProviderCall(method: String, type: String?, providerName: String)
    fun setChannelCallBack(channelCallBack: AnalyticsListener)
    fun getSessionId(): String?
    fun setCommonParams(map: LinkedHashMap<String, String>)
    /**
     * The callback receives two nullable Long values, and the completion is a provider; either
     * argument may be null.
     */
    fun bindExposureView(eventType: Int, tag: String, view: View, callback: TwoArgFunction<in Long?, in Long?, UnitObject>?, completion: Provider<UnitObject?>?)
    fun flushEvents()
    fun setGlobalParams(map: LinkedHashMap<String, String>)
    fun setLogEnabled(isEnabled: Boolean)
    fun trackCrashScene(sceneCallBack: UnaryFunction<in LinkedHashMap<String, String>?, UnitObject?>)
    /**
     * Unlike trackStartHa, this call also carries a map, while both take a nullable eventKey.
     */
    fun trackEndHa(eventID: Int, eventId: String, eventKey: String?, map: LinkedHashMap<String, String>)
    fun trackEvent(eventID: Int, eventId: String, map: LinkedHashMap<String, String>)
    fun trackEventAppStatus(state: String)
    fun trackStartHa(eventID: Int, eventId: String, eventKey: String?)
    fun setChannel(tag: String)
    fun updateYOYOEntranceDisplaySwitchStatus(switchValue: Boolean)
    fun setUserIdentity(token: String?)
    fun trackEventWithPriority(eventID: Int, eventId: String, map: LinkedHashMap<String, String>)
    fun trackEventImmediate(eventID: Int, eventId: String, map: LinkedHashMap<String, String>)
    fun setUploadEnabled(isEnabled: Boolean)
    fun getAppId(): String?
}
