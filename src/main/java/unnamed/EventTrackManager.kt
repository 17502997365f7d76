/*
 * Collects analytics events, stamps each with a per-type running number, the current trace id and
 * the app version code, and passes them to the EventTracker2 returned by SdkTrackerFactory.
 * onAppStateChanged drives the session cycle. On entry ("0") it loads the previous session's trace
 * id and event count from SPUtils and creates a new trace id once. On exit it clears the started
 * flag, sends the state event, flushes both queues and saves this session's trace id and count for
 * the next entry. The state event carries a JSON snapshot of feature switches, and view timing
 * goes to a lazily created FluencyTracker.
 */
package unnamed

import android.os.Process
import android.view.View
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SPUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import kotlin.Lazy

class EventTrackManager : BaseTracker() {
    /**
     * Cleared on exit, so the next entry's initOnce generates a fresh trace id; set again only by
     * initOnce.
     */
    @Volatile private var started = false
    /**
     * Byte counters wrap: after the value 127 is sent, the next increment yields -128.
     */
    @Volatile private var primarySeq: Byte = 0
    @Volatile private var secondarySeq: Byte = 0
    private val eventSender: EventTracker2 = SdkTrackerFactory.getTrackerImpl(1)
    /**
     * Counts only behType 0 events since the last entry; written as PRE_COUNT on exit.
     */
    private var sendCount = 0
    /**
     * Stays empty until refreshTraceId first runs, so events sent before any entry carry an empty
     * trace_id.
     */
    private var traceId = ""
    /**
     * Both hold values saved at the previous exit, reloaded on each entry by restorePreStatus.
     */
    private var preSeq = ""
    private var preCount = 0
    private val trackerLazy: Lazy<FluencyTracker> = lazy { FluencyTracker() }

    companion object {
        const val APP_STATUS = "app_status"
        const val PRE_COUNT = "pre_count"
        const val PRE_SEQ = "pre_seq"
        const val SWITCH_STATUS = "switch_status"
        const val TRACE_ID = "trace_id"
        const val VERSION_CODE = "version_code"
        const val SWITCH_STATUS_FEED_CLIENT = "switch_status_feed_client"
        const val SWITCH_STATUS_LOCATION = "switch_status_location"
        const val SWITCH_STATUS_ADVERTISEMENT = "switch_status_advertisement"
        const val SWITCH_STATUS_NOTICE = "switch_status_notice"
        const val HI_BOARD_RECOMMENDATION_SWITCH = "hiboard_recommendationSwitch"
        const val NOS_BETTER_SWITCH = "nosBetterSwitch"
        const val FAST_SERVICE_SWITCH = "fastServiceSwitch"
        const val COLLAPSE_CARDS_SWITCH = "collapseCardsSwitch"
        const val MINE_SWITCH = "mineSwitch"
        const val NEWS_AGENT_SWITCH = "newsAgentSwitch"
        const val TRAFFIC_REMINDER_SWITCH = "trafficReminderSwitch"
        const val FLOW_FORM = "flowForm"
        const val SUPPORT_MEMORY = "supportMemory"
        const val HEALTH_SWITCH = "healthSwitch"
        const val SPORT_SWITCH = "sportSwitch"
        const val PHONE_SWITCH = "phoneSwitch"
        const val CALENDAR_SWITCH = "calendarSwitch"
        const val PICTURE_SWITCH = "pictureSwitch"
        const val YOYO_SUGGEST_SWITCH = "YOYOSuggestSwitch"
        const val DEVICE_MEMORY = "deviceMemory"
    }

    fun getTracker(): FluencyTracker {
        return trackerLazy.value
    }

    /**
     * The same session id is set on both channel 0 and channel 1.
     */
    override fun reportStart(sessionId: String?) {
        eventSender.setUserProperty(0, sessionId)
        eventSender.setUserProperty(1, sessionId)
    }

    override fun reportEnd(traceId: String?) {
        eventSender.setUserId(0, traceId)
        eventSender.setUserId(1, traceId)
    }

    /**
     * Adds the sequence number, trace id and version code to the params, then sends the event.
     *
     * @param behType event type
     */
    override fun trackEvent(behType: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // The caller's map is modified in place, and any Throwable is logged and swallowed, so a
        // failing sender never reaches the caller.
        try {
            appendSeqNo(behType, map)
            map[TRACE_ID] = traceId
            map[VERSION_CODE] = AppUtils.APP_VERSION_CODE.toString()
            // Only type 0 events count toward PRE_COUNT, so type 1 traffic is invisible to the
            // next session's pre_count.
            if (behType == 0) {
                synchronized(this) { sendCount++ }
            }
            eventSender.trackEvent(behType, eventId, map)
        } catch (e: Throwable) {
            Logger.e("DoTrackManagerImpl", "trackEvent:$e")
        }
    }

    /**
     * @param state "0" when entering, "1" when exiting
     */
    fun onAppStateChanged(state: String) {
        // This runs synchronously before the launch, so the entry event already carries the
        // reloaded pre_seq, pre_count and the new trace id.
        if ("0" == state) {
            restorePreStatus()
        } else {
            started = false
        }
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val map: LinkedHashMap<String, String> = LinkedHashMap()
            map["app_status"] = state
            // "seq" holds the trace id, while the running number goes under "no" via appendSeqNo.
            map["seq"] = traceId
            map["process_id"] = Process.myPid().toString()
            map["pre_seq"] = preSeq
            map["pre_count"] = preCount.toString()
            val switchState: String = obtainSwitches()
            map[SWITCH_STATUS] = switchState
            trackEvent(
                behType = 0,
                eventId = "880502101",
                map = map
            )
            // The exit event itself was counted by trackEvent, so with 5 type 0 events in a
            // session, 6 is saved as pre_count.
            if ("1" == state) {
                flush(listOf(0, 1))
                saveAppStatusEvent()
            }
        }
    }

    /**
     * 获取switches的JSON字符串
     */
    private suspend fun obtainSwitches(): String {
        // Each value is a "1"/"0" string except FLOW_FORM and the last two optional keys; on
        // JSONException the method returns an empty string, so switch_status is sent empty.
        val switchesJson = JSONObject()
        try {
            switchesJson.put(
                HI_BOARD_RECOMMENDATION_SWITCH,
                getSwitchState(HI_BOARD_RECOMMENDATION_SWITCH)
            )
            switchesJson.put(NOS_BETTER_SWITCH, getSwitchState(NOS_BETTER_SWITCH))
            switchesJson.put(FAST_SERVICE_SWITCH, getSwitchState(FAST_SERVICE_SWITCH))
            switchesJson.put(COLLAPSE_CARDS_SWITCH, getSwitchState(COLLAPSE_CARDS_SWITCH))
            switchesJson.put(
                SWITCH_STATUS_FEED_CLIENT,
                if (SwitchFacade.isLoadStateReady(AppConfigManager.loadState)) "1" else "0"
            )
            switchesJson.put(
                SWITCH_STATUS_LOCATION,
                if (SwitchFacade.isSyncing()) "1" else "0"
            )
            switchesJson.put(
                SWITCH_STATUS_ADVERTISEMENT,
                if (SwitchFacade.isCacheValid()) "1" else "0"
            )
            switchesJson.put(
                SWITCH_STATUS_NOTICE,
                if (SwitchFacade.isLoaded()) "1" else "0"
            )
            switchesJson.put(MINE_SWITCH, getSwitchState("switch_state_mine_new"))
            // NEWS_AGENT_SWITCH is present only when the entrance can show; otherwise the key is
            // missing rather than "0".
            if (AgentEntranceUtil.isCanShow(AgentEntranceUtil.getMaterialLink())) {
                switchesJson.put(NEWS_AGENT_SWITCH, getSwitchState(NEWS_AGENT_SWITCH))
            }
            switchesJson.put(TRAFFIC_REMINDER_SWITCH, if (isNewsTrafficSwitchOn) "1" else "0")
            switchesJson.put(FLOW_FORM, FeedSettings.getFlowForm(AppContext.getContext()))
            // A missing MEMORY_CHARACTERISTIC flag reads as false and gives "0".
            if (MMKV.mmkvWithID("hiboard_memory")
                    .getBoolean("MEMORY_CHARACTERISTIC", false)
            ) {
                switchesJson.put(SUPPORT_MEMORY, "1")
            } else {
                switchesJson.put(SUPPORT_MEMORY, "0")
            }
            switchesJson.put(HEALTH_SWITCH, getSwitchState("switch_status_health"))
            switchesJson.put(SPORT_SWITCH, getSwitchState("switch_status_sport"))
            switchesJson.put(PHONE_SWITCH, getSwitchState("switch_status_phone"))
            switchesJson.put(CALENDAR_SWITCH, getSwitchState("switch_status_schedule"))
            switchesJson.put(PICTURE_SWITCH, getSwitchState("switch_status_gallery"))
            // YOYO_SUGGEST_SWITCH and DEVICE_MEMORY appear only when the exposed entry is
            // available.
            if (AppConfigSwitch.isExposedEntryAvailable()) {
                switchesJson.put(YOYO_SUGGEST_SWITCH, AppConfigSwitch.getSwitchState())
                switchesJson.put(
                    DEVICE_MEMORY,
                    LiteOsUtil.getMemoryGbString()
                )
            }
            SwitchFacade.isCacheValid()
            SwitchFacade.isLoaded()
            return switchesJson.toString()
        } catch (e: JSONException) {
            Logger.e("DoTrackManagerImpl", "obtainSwitches, JSONException")
        }
        return ""
    }

    suspend fun getSwitchState(switchName: String?): String {
        return getLocalSwitchState(switchName)
    }

    /**
     * A null name is looked up as "". A missing value defaults to "1" (on), and any stored value
     * other than "on" maps to "0". For example, "off" gives "0" and null gives "1".
     */
    private suspend fun getLocalSwitchState(switchName: String?): String {
        var isSwitchOn = "1"
        val switchValue = SwitchFacade.fetchSwitchValue(switchName ?: "")
        if (null != switchValue) {
            isSwitchOn = toSwitchFlag(switchValue)
        }
        return isSwitchOn
    }

    fun toSwitchFlag(switchValue: String): String {
        return if (switchValue == "on") "1" else "0"
    }

    /**
     * Synchronized so that reading and incrementing a counter is atomic and two concurrent events
     * of the same type never share a number; behTypes other than 0 and 1 get no "no" key.
     */
    @Synchronized
    private fun appendSeqNo(behType: Int, params: LinkedHashMap<String, String>) {
        when (behType) {
            0 -> {
                params["no"] = primarySeq.toString()
                primarySeq++
            }
            1 -> {
                params["no"] = secondarySeq.toString()
                secondarySeq++
            }
            else -> {}
        }
    }

    /**
     * Refreshes the trace id only on the first entry after startup or after an exit, so repeated
     * "0" calls keep one id.
     */
    private fun initOnce() {
        if (started) {
            return
        }
        refreshTraceId()
        started = true
    }

    /**
     * With nothing saved yet, preSeq falls back to "" and preCount to 0.
     */
    private fun restorePreStatus() {
        initOnce()
        sendCount = 0
        preSeq = SPUtils.getString(AppContext.getContext(), APP_STATUS, PRE_SEQ, "") ?: ""
        preCount = SPUtils.getInt(AppContext.getContext(), APP_STATUS, PRE_COUNT, 0)
    }

    /**
     * The optional action is handed to FluencyTracker together with the view and tag, and
     * cancelByTag ends detection for the same tag.
     */
    fun trackViewEvent(
        behType: Int,
        tag: String,
        view: View,
        action: ((enterTime: Long, exitTime: Long) -> Unit)?
    ) {
        getTracker().startFluencyDetect(behType, tag, view, action)
    }

    fun cancelByTag(tag: String) {
        getTracker().endFluencyDetect(tag)
    }

    fun getTraceId(): String {
        return traceId
    }

    /**
     * When offline, the flush is skipped entirely rather than retried. Otherwise it waits 100 ms
     * and then flushes the listed behTypes.
     */
    override fun flush(typeList: List<Int>) {
        UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                return@launch
            }
            delay(100L)
            eventSender.flush(typeList)
        }
    }

    override fun reset() {
        eventSender.reset()
    }

    /**
     * A null caller package is recorded as an empty string.
     */
    fun trackProviderCall(method: String, callerPackageName: String?, providerName: String) {
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["method"] = method
        map["package_name"] = callerPackageName ?: ""
        map["provide_name"] = providerName
        trackEvent(
            behType = 0,
            eventId = "880503010029",
            map = map
        )
    }

    /**
     * PRE_SEQ stores the ending session's trace id, which the next restorePreStatus reads back as
     * preSeq; the 100 ms delay runs before the write.
     */
    private suspend fun saveAppStatusEvent() {
        val param: HashMap<String, Any?> = HashMap()
        param[PRE_COUNT] = sendCount
        param[PRE_SEQ] = traceId
        delay(100L)
        SPUtils.saveDatas(AppContext.getContext(), APP_STATUS, param)
    }

    /**
     * Read in multi-process mode and treated as on when the key has never been written.
     */
    private val isNewsTrafficSwitchOn: Boolean
        get() = MMKV.mmkvWithID(
            "honor_feed_id_multi",
            MMKV.MULTI_PROCESS_MODE
        ).getBoolean("news_traffic_switch", true)

    /**
     * The id is the current time in milliseconds as a string, so two refreshes within the same
     * millisecond produce the same id.
     */
    fun refreshTraceId() {
        traceId = System.currentTimeMillis().toString()
    }
}
