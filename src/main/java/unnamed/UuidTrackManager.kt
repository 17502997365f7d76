/*
 * Sends tracking events through the tracker the SDK factory returns for 3, stamping each one with
 * the current trace id, a HOS UUID and the app version code. The HOS UUID comes from the cached
 * config when its timestamp matches today's date. Otherwise it comes from a system lookup on a
 * background coroutine, so an event may be sent at once or later. onAppStatusChanged sets the
 * trace id before it tracks, and a null system id is reported at most once per instance.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class UuidTrackManager : BaseTracker() {
    companion object {
        private const val TAG = "DoTrackManagerImplForUUID"
        private const val APP_STATUS_EVENT_ID = "880501128"
        private const val HOS_UUID_EVENT_ID = "880502112"
    }

    private val tracker = SdkTrackerFactory.getTrackerImpl(3)
    private val tracked = AtomicBoolean(false)
    /**
     * Used as the uuid field of app-status events; it stays empty until a state "0" event fetches
     * it.
     */
    private var hosUuid: String = ""
    private var traceId: String = ""

    override fun flushTypes(typeList: List<Int>) {
        // When offline, the call returns without scheduling any flush.
        if (!NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())) {
            return
        }
        UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
            // Waits 100 ms on the default dispatcher before the flush.
            delay(100)
            /**
             * 监测点：flush方法的调用点
             * */
            tracker.flush(typeList)
        }
    }

    fun getHosUuid(context: Context, callBack: (String) -> Unit) {
        val config = LazyProviderHolder.getConfig()
        val currentDate = HosUuidUtils.dateFormat.format(System.currentTimeMillis())
        // Cache hit: the callback runs synchronously on the caller's thread with the stored UUID,
        // or an empty string.
        if (config.getTimestamp() == currentDate) {
            val hosUuid = config.getUuid() ?: ""
            DebugLogUtils.logDebug("getHosUuid launch in main looper,hos_uuid=$hosUuid")
            callBack.invoke(hosUuid)
            return
        }
        // Cache miss: the callback runs later on a background coroutine and gets an empty string
        // when the system id is null.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val hosUuid = HnInterceptorUtil.getSystemId(context)
            if (hosUuid == null) {
                reportMissingUuid()
            }
            DebugLogUtils.logDebug("getHosUuid launch in io thread,hos_uuid=$hosUuid")
            callBack.invoke(hosUuid ?: "")
        }
    }


    /**
     * 上报uuid
     */
    override fun reportUuid(uuid: String?) {
        // The same id is set for user id slots 0 and 1.
        tracker.setUserId(0, uuid)
        tracker.setUserId(1, uuid)
    }

    override fun trackEvent(space: Int, eventId: String, map: LinkedHashMap<String, String>) {
        try {
            // Read now, so a later onAppStatusChanged cannot change the trace id attached to this
            // event when the callback runs later.
            val currentTraceId = traceId
            getHosUuid(AppContext.getApplication()) { hosUuid ->
                map["trace_id"] = currentTraceId
                map["hos_uuid"] = hosUuid
                map["version_code"] = AppUtils.APP_VERSION_CODE.toString()
                tracker.trackEvent(space, eventId, map)
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    /*
    上报事件 eventId=880501128 space=0
     */
    fun onAppStatusChanged(state: String, seq: String) {
        this.traceId = seq
        // Only state "0" refreshes the stored UUID; other states reuse the last value.
        if (state == "0") {
            hosUuid = HnInterceptorUtil.getHaUuid(AppContext.getGlobalContext()) ?: ""
        }
        val baseMap = linkedMapOf<String, String>()
        baseMap.put("app_status", state)
        baseMap.put("seq", seq)
        baseMap.put("uuid", hosUuid)
        trackEvent(0, APP_STATUS_EVENT_ID, baseMap)
        // For state "1", spaces 0 and 1 are flushed after the event is handed off, and the flush
        // itself waits 100 ms.
        if (state == "1") {
            flushTypes(listOf(0, 1))
        }
    }

    fun reportMissingUuid() {
        try {
            // Only the first caller flips the flag from false to true; concurrent or later calls
            // return at once.
            if (!tracked.compareAndSet(false, true)) {
                return
            }
            val baseMap = HnInterceptorUtil.buildUuidParams("0", "null_hos_uuid")
            tracker.trackEvent(1, HOS_UUID_EVENT_ID, baseMap)
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
    }

    override fun releaseTracker() {
        tracker.reset()
    }
}
