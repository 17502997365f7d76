/*
 * Decides whether analytics may be recorded and forwards events to two lazily created trackers, a
 * regular TrackManager and a TrackManagerForUUID. Tracking is allowed when at least one of two
 * user switches is on, the agreement is signed and the account is not Teenage or Child. The age
 * decision is cached in accountType, and login or logout events observed in init() clear it.
 * trackEventAppStatus turns foreground "0" and background "1" transitions into status events on
 * both trackers with a shared sequence, and it persists each ended session's sequence and count
 * through SPUtils. The Ha methods time spans via HaEventRecorder.startTimes, and fluency detection
 * drives the reflected methods of trackManager.fluencyDetector, keyed by a per-event token.
 */
package com.hihonor.intelligent.feature.tracker.domain

import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.view.View
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AgeRestrictionType
import unnamed.AccountStateManager
import unnamed.ClosePolicy
import unnamed.AccountInfoManager
import unnamed.AiServiceOnlineListener
import unnamed.AiServiceOnlineNotifier
import unnamed.AppContextProvider
import unnamed.DeviceConfig
import unnamed.DeviceIdManager
import unnamed.FluencyInvocationHandler
import unnamed.HaEventRecorder
import unnamed.SwitchesManager
import unnamed.TaskScheduler
import unnamed.TrackManager
import unnamed.TrackManagerForUUID
import unnamed.TrackerBootstrap

@RequiresApi(Build.VERSION_CODES.N)
class TrackManagerImpl : ITrackerManager {

    /**
     * Created on first access to trackManager, not at construction; init() is the first place that
     * touches both managers.
     */
    private val trackManagerDelegate: Lazy<TrackManager> = lazy(TrackManagerFactory)
    private val trackManagerImplForUUIDDelegate: Lazy<TrackManagerForUUID> = lazy(TrackManagerImplForUUIDFactory)
    /**
     * Either switch being true is enough to allow tracking; tracking stops only when both are
     * false.
     */
    private var personalizeStatus: Boolean = true
    private var experienceStatus: Boolean = true
    /**
     * Cached age decision: AdultOrDefault runs callbacks at once and Child refuses at once. null,
     * the value at start and after login or logout, makes the next check query ClosePolicy and
     * AccountStateManager again.
     */
    private var accountType: AgeRestrictionType? = null
    internal val trackManager: TrackManager
        get() = trackManagerDelegate.value

    private val trackManagerImplForUUID: TrackManagerForUUID
        get() = trackManagerImplForUUIDDelegate.value

    /**
     * Starts as "-1", so the first "0" or "1" given to trackEventAppStatus counts as a change; a
     * repeat of the current state is only logged.
     */
    private var lastAppStatus: String? = "-1"

    init {
        SwitchesManager.addStateCallback(SwitchStateChangeCallback())
    }

    /**
     * Runs trackCallback only when tracking is allowed. On a cache hit it runs at once; otherwise
     * it runs later inside a TaskScheduler task, so callers cannot rely on it having run when this
     * returns. Example: with accountType null, a signed agreement and an account type of neither
     * Teenage nor Child, the task caches AdultOrDefault and runs the callback, and later calls
     * skip the scheduler.
     */
    override fun allowToTrack(trackCallback: () -> Unit) {
        if (personalizeStatus || experienceStatus) {
            val adultOrDefaultType = AgeRestrictionType.AdultOrDefault
            val teenagerType = AgeRestrictionType.Child

            accountType?.let { type ->
                if(type == adultOrDefaultType){
                    LogUtils.d("track allow state->cache success")
                    trackCallback()
                    return
                }else if(type == teenagerType){
                    LogUtils.d("track allow state->is child or teenage")
                    return
                }
            }

            // An unsigned agreement caches nothing, so every call checks again; Teenage and Child
            // are both cached as Child.
            TaskScheduler.submit(0L) {
                if (!ClosePolicy.isSigned()) {
                    LogUtils.d("track allow state->unsigned agreement")
                } else if(AccountStateManager.getAccountType(false) != AgeRestrictionType.Teenage && AccountStateManager.getAccountType(false) != teenagerType){
                    LogUtils.d("track allow state->success")
                    accountType = adultOrDefaultType
                    trackCallback()
                }else{
                    LogUtils.d("track allow state->is child or teenage")
                    accountType = teenagerType
                }
            }
        } else {
            LogUtils.d("track allow state->personalizeServiceStatus and userExperienceStatus is close")
        }
    }

    /**
     * Same decision as allowToTrack, but it answers synchronously by querying ClosePolicy and
     * AccountStateManager on the calling thread. It shares the accountType cache, so a result from
     * either method serves the other.
     */
    private fun allowHiViewToTrack(): Boolean {
        val adultOrDefaultType = AgeRestrictionType.AdultOrDefault
        val teenagerType = AgeRestrictionType.Child

        if (!personalizeStatus && !experienceStatus) {
            LogUtils.d("track allow state->personalizeServiceStatus and userExperienceStatus is close")
            return false
        }
        accountType?.let { type ->
            if(type == adultOrDefaultType){
                LogUtils.d("track allow state->cache success")
                return true
            }else if(type == teenagerType){
                LogUtils.d("track allow state->is child or teenage")
                return false
            }
        }

        if (!ClosePolicy.isSigned()) {
            LogUtils.d("track allow state->unsigned agreement")
            return false
        }
        if(AccountStateManager.getAccountType(false) != AgeRestrictionType.Teenage && AccountStateManager.getAccountType(false) != teenagerType){
            LogUtils.d("track allow state->success")
            accountType = adultOrDefaultType
            return true
        }else{
            LogUtils.d("track allow state->is child or teenage")
            accountType = teenagerType
            return false
        }
    }

    override fun getServiceUrl(): String {
        return DeviceConfig.getTrackEventAddress()
    }

    /**
     * Calling eventTracker.init() here creates both lazy managers, and the listeners are then
     * hooked up.
     */
    override fun init() {
        trackManager.eventTracker.init()
        trackManagerImplForUUID.eventTracker.init()
        TrackerBootstrap.init()
        AiServiceOnlineNotifier.listeners.add(AiServiceOnlineListener)
        // Each new OAID reaches only the regular tracker, through updateOaid.
        DeviceIdManager.oaidListeners.add { oaId ->
            updateOaid(oaId)
        }

        // Login or logout clears the cached age decision, so the next check asks
        // AccountStateManager again; observeForever keeps this observer with no lifecycle owner.
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever {
            when(it){
                "ACCOUNT_LOGIN_OUT","ACCOUNT_LOGIN_IN" -> {
                    accountType = null
                }
            }
        }
    }

    /**
     * Sets the same OAID for indices 0 and 1 of the regular tracker only.
     */
    override fun updateOaid(oaId: String) {
        trackManager.run {
            eventTracker.setOaid(0, oaId)
            eventTracker.setOaid(1, oaId)
        }
    }

    /**
     * Both flush methods skip the allowToTrack check and flush whatever is queued.
     */
    override fun flushReport(typeList: List<Int>, flag: Boolean) {
        trackManager.flushReport(typeList, flag)
    }

    override fun flushReportForUUID(typeList: List<Int>, flag: Boolean) {
        trackManagerImplForUUID.flushReport(typeList, flag)
    }

    /**
     * The event is sent only if allowed, possibly after this call returns.
     */
    override fun trackEvent(typeCode: Int, eventId: String, eventParams: LinkedHashMap<String, String>) {
        allowToTrack {
            trackManager.trackEvent(typeCode, eventId, eventParams)
        }
    }

    override fun trackEventForUUID(
        typeCode: Int,
        eventId: String,
        eventParams: LinkedHashMap<String, String>
    ) {
        allowToTrack {
            trackManagerImplForUUID.trackEvent(typeCode, eventId, eventParams)
        }
    }

    /**
     * State "0" opens a session and "1" closes it. Example: a first "0" sets user IDs and a new
     * seq, loads the last saved pre_seq and pre_count, and sends 880502101 and 880501128. A later
     * "1" sends both events with that seq, flushes types 0 and 1 on both trackers and saves seq
     * and eventCount.
     */
    override fun trackEventAppStatus(state: String) {
        allowToTrack {
            if (lastAppStatus != state) {
                if (state == "0") {
                    (AccountInfoManager.userId ?: "").also {
                        trackManager.run {
                            eventTracker.setUserId(0, it)
                            eventTracker.setUserId(1, it)
                        }
                        trackManagerImplForUUID.run {
                            eventTracker.setUserId(0, it)
                            eventTracker.setUserId(1, it)
                        }
                    }
                }
                // Set before the events are built, so the same state arriving again is ignored
                // even if sending fails afterwards.
                lastAppStatus = state

                val manager = trackManager
                if (state == "0") {
                    // A new foreground session starts a new sequence
                    manager.seq = System.currentTimeMillis().toString()
                    manager.eventCount = 0
                    // Values saved by the previous "1"; before any save they read as "" and 0.
                    manager.preSeq = SPUtils.getString(AppContextProvider.getContext(), "app_status", "pre_seq", "") ?: ""
                    manager.preCount = SPUtils.getInt(AppContextProvider.getContext(), "app_status", "pre_count", 0)
                }
                val statusParams = LinkedHashMap<String, String>()
                statusParams["app_status"] = state
                statusParams["seq"] = manager.seq
                statusParams["process_id"] = Process.myPid().toString()
                statusParams["pre_seq"] = manager.preSeq
                statusParams["pre_count"] = manager.preCount.toString()
                manager.trackEvent(0, "880502101", statusParams)
                // Leaving with "1" flushes types 0 and 1, then stores the session's sequence and
                // event count off the main thread: the next "0" reads them back as pre_seq and
                // pre_count.
                if (state == "1") {
                    manager.flushReport(listOf(0, 1), false)
                    // Captured before launching, so the IO coroutine stores this session's values
                    // even if a following "0" resets seq and eventCount first.
                    val endedSeq = manager.seq
                    val endedCount = manager.eventCount
                    GlobalScope.launch(Dispatchers.IO) {
                        SPUtils.save(AppContextProvider.getContext(), "app_status", "pre_seq", endedSeq)
                        SPUtils.save(AppContextProvider.getContext(), "app_status", "pre_count", endedCount)
                    }
                }

                val uuidManager = trackManagerImplForUUID
                // The UUID tracker copies the regular tracker's seq, so both events of one
                // transition carry the same sequence.
                val seq = trackManager.seq
                uuidManager.seq = seq
                if (state == "0") {
                    // The UUID is refreshed only on "0"; a null UUID becomes an empty string.
                    uuidManager.uuid = DeviceIdManager.getUuid(AppContextProvider.getContext()) ?: ""
                }
                val uuidParams = LinkedHashMap<String, String>()
                uuidParams["app_status"] = state
                uuidParams["seq"] = seq
                uuidParams["uuid"] = uuidManager.uuid
                uuidManager.trackEvent(0, "880501128", uuidParams)
                if (state == "1") {
                    uuidManager.flushReport(listOf(0, 1), false)
                }
            } else {
                LogUtils.i("lastAppStatus = $lastAppStatus , currentState = $state")
            }
        }
    }

    /**
     * Reports a span begun by trackStartHa under the same key, with costTime in elapsed
     * milliseconds. Example: a start at 1000 and an end at 4000 for type minus_js_card_rtt give
     * costTime 3000, below the 5000 limit, so the event is sent and the start removed. An end at
     * 6000 is only logged, and the start stays in the map.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Synchronized
    override fun trackEndHa(
        typeCode: Int,
        eventId: String,
        key: String,
        params: LinkedHashMap<String, String>?
    ) {
        // A null params becomes an empty map; a passed map is itself filled in below.
        val eventParams = params ?: LinkedHashMap()
        allowToTrack {
            val reportAction = { trackManager.trackEvent(typeCode, eventId, eventParams) }
            // The callback may run on a TaskScheduler task after this method returns and outside
            // its @Synchronized monitor, so the start-time map is guarded by locking
            // HaEventRecorder.
            synchronized(HaEventRecorder) {
                val realKey = key ?: "$typeCode-$eventId"
                if (HaEventRecorder.startTimes.containsKey(realKey)) {
                    val startTime = HaEventRecorder.startTimes[realKey]
                    if (startTime != null) {
                        val costTime = SystemClock.elapsedRealtime() - startTime
                        // Card events time out sooner than list events
                        val timeOut = when (eventParams["type"]) {
                            "minus_resident_list_rtt", "minus_quik_list_rtt" -> 10000L
                            "minus_widget_card_rtt", "minus_native_card_rtt", "minus_js_card_rtt" -> 5000L
                            else -> 10000L
                        }
                        if (costTime >= timeOut) {
                            LogUtils.i("trackEndHa: eventId=$eventId, costTime=$costTime, timeOut=$timeOut")
                        } else {
                            eventParams["id"] = "100000022"
                            eventParams["p"] = "hiboard"
                            eventParams["s"] = "hiboard"
                            eventParams["t"] = System.currentTimeMillis().toString()
                            eventParams["costTime"] = costTime.toString()
                            LogUtils.d("trackEndHa: eventId=$eventId, key=$realKey, costTime=$costTime, %s", eventParams)
                            reportAction()
                            // Removed only after a report, so a timed-out start stays until
                            // cancelEventHa removes it or a new trackStartHa overwrites it.
                            HaEventRecorder.startTimes.remove(realKey)
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the start time under key and replaces any earlier start for that key; nothing is
     * recorded while tracking is refused.
     */
    @Synchronized
    override fun trackStartHa(typeCode: Int, eventId: String, key: String) {
        allowToTrack {
            synchronized(HaEventRecorder) {
                val realKey = key ?: "$typeCode-$eventId"
                HaEventRecorder.startTimes[realKey] = SystemClock.elapsedRealtime()
                LogUtils.d("trackStartHa: eventId=$eventId key=$realKey")
            }
        }
    }

    /**
     * Drops a pending start, so a later trackEndHa for that key reports nothing.
     */
    @Synchronized
    override fun cancelEventHa(typeCode: Int, eventId: String, key: String) {
        allowToTrack {
            synchronized(HaEventRecorder) {
                val realKey = key ?: "$typeCode-$eventId"
                if (HaEventRecorder.startTimes.containsKey(realKey)) {
                    LogUtils.d("cancelEventHa: eventId=$eventId key=$realKey")
                    HaEventRecorder.startTimes.remove(realKey)
                }
            }
        }
    }

    /**
     * A new switch value applies from the next check and leaves the cached accountType as it is.
     */
    override fun updatePersonalizeServiceStatus(personalizeServiceStatus: Boolean) {
        this.personalizeStatus = personalizeServiceStatus
    }

    override fun getPersonalizeServiceStatus(): Boolean {
        return personalizeStatus
    }

    override fun updateUserExperienceStatus(userExperienceStatus: Boolean) {
        this.experienceStatus = userExperienceStatus
    }

    override fun getUserExperienceStatus(): Boolean {
        return experienceStatus
    }

    /** The video autoplay switch does not gate tracking: only the two switches above do. */
    override fun updateVideoAutoPlayState(open: Boolean) {
    }

    /**
     * Starts only with an immediate yes from allowHiViewToTrack, a view attached to a window and a
     * resolved startMethod. A no calls showErrorAction, while the other two failures do nothing.
     */
    override fun startFluencyDetect(
        typeCode: Int,
        eventId: String,
        pageView: View,
        continuousScrollDetailCallback: ((skipTime: Long, rollTime: Long) -> Unit),
        showErrorAction: () -> Unit
    ) {
        if(allowHiViewToTrack()){
            val detector = trackManager.fluencyDetector
            if (pageView.isAttachedToWindow && detector.startMethod != null) {
                try {
                    // Tokens cycle from 0 to 999, so 999 + 1 becomes 0. The token stored for
                    // eventId lets endFluencyDetect stop this run, and starting the same eventId
                    // again overwrites it.
                    detector.token = (detector.token + 1) % 1000
                    detector.tokenMap[eventId] = detector.token
                    val callbackClass = detector.callbackClass
                    // The proxy implements the reflected callback interface and hands its calls to
                    // a FluencyInvocationHandler built with the scroll callback, type code, event
                    // id and detector.
                    val callbackProxy = Proxy.newProxyInstance(
                        callbackClass?.classLoader,
                        arrayOf(detector.callbackClass),
                        FluencyInvocationHandler(continuousScrollDetailCallback, typeCode, eventId, detector)
                    )
                    // Builds the detection config by reflection and starts it under the new token
                    val builder = detector.newBuilderMethod?.invoke(null, typeCode, pageView)
                    // A missing method makes its step yield null, which is passed on to the next
                    // step; any reflection exception is caught and logged.
                    val config = detector.withTagMethod?.invoke(builder, eventId)
                    // Every run uses a fixed 5000 ms timeout and a delay of 0.
                    detector.setTimeoutMethod?.invoke(config, 5000L)
                    detector.setCallbackMethod?.invoke(config, callbackProxy)
                    detector.setDelayMethod?.invoke(config, 0L)
                    detector.startMethod?.invoke(null, detector.token, config)
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
        } else {
            showErrorAction?.invoke()
        }
    }

    /**
     * Stops the run whose token is stored for eventId and leaves the token in tokenMap. Nothing
     * happens when tracking is refused or stopMethod is missing, and a missing token is only
     * logged.
     */
    override fun endFluencyDetect(eventId: String) {
        if(allowHiViewToTrack()){
            val detector = trackManager.fluencyDetector
            if (detector.stopMethod != null) {
                val token = detector.tokenMap[eventId]
                if (token == null) {
                    LogUtils.e("endFluencyDetect error, token is null")
                } else {
                    try {
                        detector.stopMethod?.invoke(null, token)
                    } catch (e: Exception) {
                        LogUtils.e(e)
                    }
                }
            }
        }
    }
}
