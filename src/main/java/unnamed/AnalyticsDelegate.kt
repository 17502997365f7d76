/*
 * Forwards every tracking call to one TrackerApi kept in a mutable field, so the rest of the app
 * can call a single global object whether or not a concrete tracker has been installed. setWrapper
 * has to run first: until then each call is dropped, the boolean queries answer false and the
 * getters answer null. Installing a tracker runs its init at once, and each later call reaches
 * whichever tracker was set most recently.
 */
package unnamed

import android.view.View

/**
 * This object serves as a delegate for the TrackerApi interface,
 * forwarding all method calls to a wrapped TrackerApi instance.
 */
object AnalyticsDelegate : TrackerApi {

    /**
     * Stays null until setWrapper runs; every forwarding method reaches the tracker through a
     * null-checked call, so nothing is forwarded while it is null.
     */
    private var wrapper: TrackerApi? = null

    /**
     * Sets the wrapped TrackerApi instance and initializes it.
     *
     * @param wrapper The TrackerApi instance to be wrapped.
     */
    fun setWrapper(wrapper: TrackerApi){
        // The field is assigned before init runs, so any call that init makes back through
        // AnalyticsDelegate already reaches the new tracker; calling setWrapper again replaces the
        // earlier tracker without making any call on it.
        this.wrapper = wrapper
        wrapper.init()
    }


    override fun setUserProperty(key: String?, value: String?) {
        wrapper?.setUserProperty(key, value)
    }

    override fun trackEventMap(
        eventID: Int,
        eventId: String,
        map: LinkedHashMap<String, String>,
    ) {
        wrapper?.trackEventMap(eventID, eventId, map)
    }

    override fun isSwitchOn(): Boolean {
        // Falls back to false when no tracker is set, so callers treat a missing tracker as
        // switched off.
        return wrapper?.isSwitchOn() ?: false
    }

    override fun cancelEventHa(eventID: Int, eventId: String, reason: String?) {
        wrapper?.cancelEventHa(eventID, eventId, reason)
    }

    override fun isReady(): Boolean {
        return wrapper?.isReady() ?: false
    }

    override fun isAvailable(): Boolean {
        return wrapper?.isAvailable() ?: false
    }

    override fun updateTypeList(typeList: List<Int?>, enabled: Boolean) {
        wrapper?.updateTypeList(typeList, enabled)
    }

    override fun setDebugMode(enabled: Boolean) {
        wrapper?.setDebugMode(enabled)
    }


    override fun setUserId(Id: String?) {
        wrapper?.setUserId(Id)
    }

    /**
     * Returns null both when no tracker is set and when the tracker itself has no id, so callers
     * cannot tell these two cases apart.
     */
    override fun getDeviceId(): String? {
        return wrapper?.getDeviceId()
    }

    /**
     * Does nothing before setWrapper; after it, this runs init once more on a tracker that
     * setWrapper has already initialised.
     */
    override fun init() {
        wrapper?.init()
    }

    override fun setOaId(oaId: String) {
        wrapper?.setOaId(oaId)
    }

    override fun trackEventWithCode(
        eventCode: Int,
        eventId: String,
        map: LinkedHashMap<String, String>,
    ) {
        wrapper?.trackEventWithCode(eventCode, eventId, map)
    }
    
    /** Reports the events of the given types now (the callers' name for updateTypeList). */
    fun setTypeFilter(types: List<Int>, enable: Boolean) {
        // A List<Int> is accepted where updateTypeList expects List<Int?> because Kotlin's List is
        // covariant, so the list is passed on unchanged.
        wrapper?.updateTypeList(types, enable)
    }

    override fun setTypeListEnabled(typeList: List<Int?>, enabled: Boolean) {
        wrapper?.setTypeListEnabled(typeList, enabled)
    }

    override fun reportProviderCall(
        method: String,
        type: String?,
        providerName: String,
    ) {
        wrapper?.reportProviderCall(method, type, providerName)
    }

    override fun setChannelCallBack(channelCallBack: AnalyticsListener) {
        wrapper?.setChannelCallBack(channelCallBack)
    }

    override fun getSessionId(): String? {
        return wrapper?.getSessionId()
    }

    override fun setCommonParams(map: LinkedHashMap<String, String>) {
        wrapper?.setCommonParams(map)
    }

    override fun bindExposureView(
        eventType: Int,
        tag: String,
        view: View,
        callback: TwoArgFunction<in Long?, in Long?, UnitObject>?,
        completion: Provider<UnitObject?>?,
    ) {
        // The callback and completion are passed on as given, nulls included; with no tracker set,
        // neither of them is ever invoked.
        wrapper?.bindExposureView(eventType, tag, view, callback, completion)
    }
    override fun flushEvents() {
        wrapper?.flushEvents()
    }

    override fun setGlobalParams(map: LinkedHashMap<String, String>) {
        wrapper?.setGlobalParams(map)
    }

    override fun setLogEnabled(isEnabled: Boolean) {
        wrapper?.setLogEnabled(isEnabled)
    }

    override fun trackCrashScene(sceneCallBack: UnaryFunction<in LinkedHashMap<String, String>?, UnitObject?>) {
        // The callback is only handed on; with no tracker set it is never called and receives no
        // map.
        wrapper?.trackCrashScene(sceneCallBack)
    }

    override fun trackEndHa(eventID: Int, eventId: String, eventKey: String?, map: LinkedHashMap<String, String>) {
        wrapper?.trackEndHa(eventID, eventId, eventKey, map)
    }

    override fun trackEvent(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // The elvis operator supplies Unit when no tracker is set, so the expression is Unit in
        // both cases.
        return wrapper?.trackEvent(eventID, eventId, map) ?: Unit
    }

    override fun trackEventAppStatus(state: String) {
        return wrapper?.trackEventAppStatus(state) ?: Unit
    }

    override fun trackStartHa(eventID: Int, eventId: String, eventKey: String?) {
        return wrapper?.trackStartHa(eventID, eventId, eventKey) ?: Unit
    }

    override fun setChannel(tag: String) {
        wrapper?.setChannel(tag)
    }

    override fun updateYOYOEntranceDisplaySwitchStatus(switchValue: Boolean) {
        wrapper?.updateYOYOEntranceDisplaySwitchStatus(switchValue)
    }

    override fun setUserIdentity(token: String?) {
        wrapper?.setUserIdentity(token)
    }

    override fun trackEventWithPriority(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) {
        wrapper?.trackEventWithPriority(eventID, eventId, map)
    }

    override fun trackEventImmediate(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) {
        wrapper?.trackEventImmediate(eventID, eventId, map)
    }

    override fun setUploadEnabled(isEnabled: Boolean) {
        wrapper?.setUploadEnabled(isEnabled)
    }

    override fun getAppId(): String? {
        return wrapper?.getAppId()
    }
    
}
