/*
 * Routes analytics calls to three reporters (eventReporter, batchReporter, crashReporter) and to
 * TrackHaTimeManager, behind the TrackerApi interface. Most report methods pass through
 * runWhenAllowed. It checks the local flags on the calling thread, then queues the work with
 * ThreadUtils.launchWithOneThread, where the close policy and the minor and restricted account
 * modes are checked before the reporter runs. Account id and tag live in the shared StringHolder,
 * not in this instance. init() sets up the reporters and routes the OAID from OaIdProvider into
 * setOaId, which calls reportStart. The block at the bottom maps TrackerApi member names onto the
 * wrapper's own methods.
 */
package unnamed

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.tracker.domain.SwitchStateChangeCallback
import com.hihonor.servicecore.utils.Logger

class TrackManagerWrapper : TrackerApi {

    /**
     * This map is shared across trackLiteOsEvent calls and is never cleared, so keys from earlier
     * calls stay in later events. trackCrashScene hands out this same map.
     */
    private val commonParams: LinkedHashMap<String, String> by lazy {
        LinkedHashMap()
    }
    private val eventReporter: EventTrackManager by lazy {
        EventTrackManager()
    }
    private val batchReporter: DoFeedTrackManagerImpl by lazy {
        DoFeedTrackManagerImpl()
    }
    private val crashReporter: UuidTrackManager by lazy {
        UuidTrackManager()
    }
    /**
     * Receives the eventId and map after trackEvent and reportEventToChannel. While it is null,
     * nothing is forwarded.
     */
    private var channelCallBack: AnalyticsListener? = null
    /**
     * Holds the user id last reported on deactivation. trackEventAppStatus compares against it so
     * the same user is not reported twice in a row.
     */
    private var userId: String? = null

    /**
     * Reporting is blocked only when both isTrackingEnabled and isAnalyticsEnabled are false.
     * eventEnabled and isYOYOEntranceEnabled are only stored and returned, and take no part in
     * gating.
     */
    private var isTrackingEnabled: Boolean = true
    private var eventEnabled: Boolean = true
    private var isAnalyticsEnabled: Boolean = true
    private var isYOYOEntranceEnabled = true

    companion object {
        private const val TAG_TRACK_MANAGER = "TrackManagerWrapper"

        private const val APP_STATUS_DEACTIVATED = "0"

        private const val HA_ID_BOARD = "880504010016"
        private const val HA_DEFAULT_ID_P_S = "hiboard"
        private const val XYYJ_EVENT_ID = "900000597"
        private const val NEW_XYYJ_EVENT_ID = "900001455"
        private const val NEW_HA_BOARD_EVENT_ID = "900001457"
    }

    /**
     * Runs on construction, before any init() call: it registers a switch-state callback and
     * installs an AccountTracker in AccountUtil.
     */
    init {
        SwitchFacade.registerStateCallback(SwitchStateChangeCallback())
        AccountUtil.setTracker(AccountTracker())
    }

    /**
     * Starts at "-1", so the first trackEventAppStatus call with "0" or "1" counts as a change and
     * notifies the reporters.
     */
    private var lastAppStatus: String = "-1"

    fun setTrackingEnabled(value: Boolean) {
        isTrackingEnabled = value
    }

    fun setEventEnabled(value: Boolean) {
        eventEnabled = value
    }

    fun isTrackingEnabled(): Boolean {
        return isTrackingEnabled
    }

    fun isEventEnabled(): Boolean {
        return eventEnabled
    }

    fun isYoyoEntranceEnabled(): Boolean {
        return isYOYOEntranceEnabled
    }

    fun setAnalyticsEnabled(value: Boolean) {
        isAnalyticsEnabled = value
    }

    /**
     * Releases eventReporter and initializes the other two reporters before asking for the OAID.
     * When OaIdProvider supplies it, setOaId starts eventReporter.
     */
    override fun init() {
        eventReporter.release()
        batchReporter.initialize()
        crashReporter.initialize()
        OaIdProvider.submitOaId {
            setOaId(it)
        }
    }

    fun setAccountId(userId: String?) {
        // Written to the shared StringHolder, so the value is seen by anything else reading
        // StringHolder.firstValue, not just this wrapper.
        StringHolder.firstValue = userId
    }

    fun setAccountTag(accountTag: String?) {
        StringHolder.secondValue = accountTag
    }

    fun getAccountId(): String? {
        return StringHolder.firstValue
    }

    fun getAccountTag(): String? {
        return StringHolder.secondValue
    }

    fun setAccountInfo(userId: String?, accountTag: String?) {
        setAccountId(userId)
        setAccountTag(accountTag)
    }

    override fun getDeviceId(): String {
        return HnInterceptorUtil.getDeviceId()
    }

    fun trackTagEvent(tag: String) {
        // Checked and run synchronously on the caller's thread through allowToTrack, unlike the
        // queued reports below.
        if (allowToTrack()) {
            eventReporter.cancelByTag(tag)
        }
    }

    fun trackViewEvent(
        analyticsId: Int,
        tag: String,
        view: View,
        durationCallBack: ((callFrom: Long, duration: Long) -> Unit)?,
        notTrackedCallback: (() -> Unit)?
    ) {
        // When reporting is blocked, notTrackedCallback is invoked instead, so callers can react
        // to an untracked view.
        if (allowToTrack()) {
            eventReporter.trackViewEvent(analyticsId, tag, view, durationCallBack)
        } else {
            notTrackedCallback?.invoke()
        }
    }

    fun trackBatchEvent(
        analyticsId: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        runWhenAllowed {
            batchReporter.trackEvent(analyticsId, eventId, map)
        }
    }

    override fun trackEvent(
        analyticsId: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        // eventReporter runs first, then the channel callback gets the same map, both inside the
        // queued task.
        runWhenAllowed {
            eventReporter.trackEvent(analyticsId, eventId, map)
            channelCallBack?.onEvent(eventId, map)
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun reportEvent(
        analyticsId: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        runWhenAllowed {
            // TrackHaTimeManager.trackHa receives the map and a lambda that reports through
            // eventReporter. Whether and when that lambda runs is decided inside trackHa.
            TrackHaTimeManager.trackHa(map) {
                eventReporter.trackEvent(analyticsId, eventId, map)
            }
        }
    }

    fun reportEventToChannel(
        analyticsId: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        runWhenAllowed {
            crashReporter.trackEvent(analyticsId, eventId, map)
            channelCallBack?.onEvent(eventId, map)
        }
    }

    /**
     * The lock covers only the call to runWhenAllowed. The TrackHaTimeManager call runs later
     * inside the launched task, outside the lock.
     */
    @Synchronized
    override fun trackStartHa(type: Int, eventId: String, tag: String?) {
        runWhenAllowed {
            TrackHaTimeManager.trackStartHa(type, eventId, tag)
        }
    }

    @Synchronized
    @RequiresApi(Build.VERSION_CODES.O)
    override fun trackEndHa(type: Int, eventId: String, tag: String?, map: LinkedHashMap<String, String>) {
        runWhenAllowed {
            TrackHaTimeManager.trackEndHa(type, eventId, tag, map) {
                eventReporter.trackEvent(type, eventId, map)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun trackBoardEvent(map: LinkedHashMap<String, String>) {
        // Fixed fields go in first and putAll(map) follows, so caller keys such as "t" override
        // them. The result goes through trackEvent, with analyticsId 1 and HA_ID_BOARD, and so
        // also reaches the channel callback.
        val params = LinkedHashMap<String, String>().apply {
            put("id", NEW_HA_BOARD_EVENT_ID)
            put("p", HA_DEFAULT_ID_P_S)
            put("s", HA_DEFAULT_ID_P_S)
            put("t", System.currentTimeMillis().toString())
        }.apply {
            putAll(map)
        }
        trackEvent(1, HA_ID_BOARD, params)
    }

    /**
     * Example: lastAppStatus "1" and state "0". The current UserID is read, and if it differs from
     * userId, eventReporter.reportEnd and crashReporter.reportUuid get it. Then the new state is
     * stored and all three reporters are told. A repeated "0" is only logged.
     */
    override fun trackEventAppStatus(state: String) {
        runWhenAllowed {
            if (lastAppStatus != state) {
                if (state == APP_STATUS_DEACTIVATED) {
                    var currentUserId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                    if (currentUserId != userId) {
                        userId = currentUserId
                        eventReporter.reportEnd(currentUserId)
                        crashReporter.reportUuid(currentUserId)
                    }
                }
                lastAppStatus = state
                eventReporter.onAppStateChanged(lastAppStatus)
                // The trace id is read after eventReporter has received the new state.
                crashReporter.onAppStatusChanged(lastAppStatus, eventReporter.getTraceId())
                batchReporter.onStateChanged(lastAppStatus)
            } else {
                Logger.i(
                    TAG_TRACK_MANAGER,
                    "lastAppStatus = $lastAppStatus , currentState = $state"
                )
            }
        }
    }

    override fun flushEvents() {
        // This call is not gated, so it runs even when reporting is disabled.
        eventReporter.refreshTraceId()
    }

    fun setChannelCallback(channelCallBack: AnalyticsListener) {
        this.channelCallBack = channelCallBack
    }

    override fun setOaId(oaId: String) {
        eventReporter.reportStart(oaId)
    }

    fun reportTypeList(typeList: List<Int>, needRefresh: Boolean) {
        eventReporter.updateTypeList(typeList)
    }

    fun reportBatchTypeList(typeList: List<Int>, needRefresh: Boolean) {
        batchReporter.updateTypeList(typeList)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun reportWithCommonParams(
        analyticsId: Int,
        eventId: String,
        map: LinkedHashMap<String, String>
    ) {
        runWhenAllowed {
            // The fixed fields are written into the caller's map, replacing same-named entries
            map.apply {
                put("id", XYYJ_EVENT_ID)
                put("p", HA_DEFAULT_ID_P_S)
                put("s", HA_DEFAULT_ID_P_S)
                put("t", System.currentTimeMillis().toString())
            }
            // The event goes straight to eventReporter, so the channel callback is not notified.
            eventReporter.trackEvent(analyticsId, eventId, map)
        }
    }

    fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit) {
        // This call is not gated and passes the live commonParams map. Entries the callback adds
        // or changes appear in later trackLiteOsEvent events.
        sceneCallBack.invoke(commonParams)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun trackLiteOsEvent(map: LinkedHashMap<String, String>) {
        // Example: a call with {"a":"1"} and then one with {"b":"2"} makes the second event carry
        // both a and b, plus the fixed fields.
        commonParams.apply {
            put("id", NEW_XYYJ_EVENT_ID)
            put("p", HA_DEFAULT_ID_P_S)
            put("s", HA_DEFAULT_ID_P_S)
            put("t", System.currentTimeMillis().toString())
            // The value written is "0" when LiteOsUtil.isLiteOs() is true and "1" otherwise.
            if (LiteOsUtil.isLiteOs()) put("is_lite_os", "0") else put("is_lite_os", "1")
        }.apply {
            putAll(map)
        }
        // A copy is sent because trackEvent's work runs later on another thread, while later calls
        // keep changing commonParams.
        trackEvent(1, "880502106", LinkedHashMap(commonParams))
    }

    override fun updateYOYOEntranceDisplaySwitchStatus(status: Boolean) {
        isYOYOEntranceEnabled = status
    }

    fun registerMethodProvider(
        method: String,
        desc: String?,
        providerName: String
    ) {
        // Not gated; provider calls are passed to eventReporter whatever the switch and account
        // states are.
        eventReporter.trackProviderCall(method, desc, providerName)
    }

    @Synchronized
    override fun cancelEventHa(type: Int, eventId: String, tag: String?) {
        runWhenAllowed {
            // Gated and queued like trackStartHa, so this removal is ordered with start and end
            // calls only as far as the launched tasks are.
            TrackHaTimeManager.removeStartTime(type, eventId, tag)
        }
    }

    // TrackerApi's names for the members above (AnalyticsDelegate forwards them here).
    override fun setUserProperty(key: String?, value: String?) = setAccountInfo(key, value)
    override fun setUserId(Id: String?) = setAccountId(Id)
    override fun setUserIdentity(token: String?) = setAccountTag(token)
    override fun getAppId(): String? = getAccountId()
    override fun getSessionId(): String? = getAccountTag()
    override fun isSwitchOn(): Boolean = isTrackingEnabled()
    override fun isReady(): Boolean = isEventEnabled()
    override fun isAvailable(): Boolean = isYoyoEntranceEnabled()
    override fun setDebugMode(enabled: Boolean) = setTrackingEnabled(enabled)
    override fun setUploadEnabled(isEnabled: Boolean) = setAnalyticsEnabled(isEnabled)
    override fun setLogEnabled(isEnabled: Boolean) = setEventEnabled(isEnabled)
    override fun setChannel(tag: String) = trackTagEvent(tag)
    override fun setChannelCallBack(channelCallBack: AnalyticsListener) = setChannelCallback(channelCallBack)
    /**
     * filterNotNull drops null entries, for example [1, null, 3] becomes [1, 3].
     */
    override fun updateTypeList(typeList: List<Int?>, enabled: Boolean) = reportTypeList(typeList.filterNotNull(), enabled)
    override fun setTypeListEnabled(typeList: List<Int?>, enabled: Boolean) = reportBatchTypeList(typeList.filterNotNull(), enabled)
    override fun reportProviderCall(method: String, type: String?, providerName: String) = registerMethodProvider(method, type, providerName)
    override fun trackEventWithCode(eventCode: Int, eventId: String, map: LinkedHashMap<String, String>) = reportEventToChannel(eventCode, eventId, map)
    override fun trackEventWithPriority(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) = trackBatchEvent(eventID, eventId, map)
    @RequiresApi(Build.VERSION_CODES.O)
    override fun trackEventImmediate(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) = reportEvent(eventID, eventId, map)
    @RequiresApi(Build.VERSION_CODES.O)
    override fun trackEventMap(eventID: Int, eventId: String, map: LinkedHashMap<String, String>) = reportWithCommonParams(eventID, eventId, map)
    @RequiresApi(Build.VERSION_CODES.O)
    override fun setCommonParams(map: LinkedHashMap<String, String>) = trackBoardEvent(map)
    @RequiresApi(Build.VERSION_CODES.O)
    override fun setGlobalParams(map: LinkedHashMap<String, String>) = trackLiteOsEvent(map)
    /**
     * Adapts the interface callback to a Kotlin lambda, ignoring its result and returning Unit.
     */
    override fun trackCrashScene(sceneCallBack: UnaryFunction<in LinkedHashMap<String, String>?, UnitObject?>) =
        trackCrashScene { map: LinkedHashMap<String, String> -> sceneCallBack(map); Unit }
    /**
     * A null callback or completion stays null. Otherwise each is wrapped so its result is
     * discarded.
     */
    override fun bindExposureView(eventType: Int, tag: String, view: View, callback: TwoArgFunction<in Long?, in Long?, UnitObject>?, completion: Provider<UnitObject?>?) =
        trackViewEvent(eventType, tag, view, callback?.let { c -> { from: Long, duration: Long -> c(from, duration); Unit } }, completion?.let { c -> { c(); Unit } })

    /**
     * 判断是否允许进行上报行为
     */
    private fun allowToTrack(): Boolean {
        // Example: tracking disabled but analytics enabled passes this check and goes on to the
        // policy and account-mode checks.
        if (!isTrackingEnabled && !isAnalyticsEnabled) {
            return false
        }
        if (!ClosePolicy.isEnabled()) {
            return false
        }
        if (AccountFacade.isMinorMode() || AccountFacade.isRestrictedMode()) {
            return false
        }
        return true
    }

    /**
     * Only the flag check runs on the calling thread. The close policy and account modes are read
     * when the queued task runs, and blocked work is dropped without notice.
     */
    private fun runWhenAllowed(trackCallback: () -> Unit) {
        if (!isTrackingEnabled && !isAnalyticsEnabled) {
            return
        }
        ThreadUtils.launchWithOneThread {
            if (!ClosePolicy.isEnabled()) {
                return@launchWithOneThread
            }
            if (AccountFacade.isMinorMode() || AccountFacade.isRestrictedMode()) {
                return@launchWithOneThread
            }
            trackCallback.invoke()
        }
    }
}
