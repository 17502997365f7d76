/*
 * Reports analytics events through a HiAnalytics instance that initSdk builds on a background
 * coroutine. Until that build finishes, trackEvent queues events; initSdk then sets ready and
 * replays the queue, after which trackEvent forwards directly to onEvent. The ready flag and the
 * choice to enqueue share the lock on pendingEvents, so every event is either queued before the
 * drain starts or sent directly. If building throws, hiAnalytics stays null and the forwarding
 * calls do nothing.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.hianalytics.process.HiAnalyticsConfig
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.process.HiAnalyticsManager
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.N)
object HaSdkImplForUUID : EventTracker2 {
    private const val TAG = "HaSdkImplForUUID"

    /**
     * Read and written only inside synchronized(pendingEvents).
     */
    private var ready = false

    private val pendingEvents: Queue<TrackEvent> = ConcurrentLinkedQueue<TrackEvent>()

    private var hiAnalytics: HiAnalyticsInstance? = null

    override fun onEvent(type: Int, eventName: String, eventMap: LinkedHashMap<String, String>) {
        val config = HaConfig
        // Events failing HaConfig's name or map check are dropped without logging.
        if (!config.isEventIdValid(eventName) || !config.isMapValid(eventMap)) {
            return
        }
        hiAnalytics?.onEvent(type, eventName, eventMap)
    }

    override fun initSdk() {
        Logger.d(TAG, "SafeSdkLog==%s", "api reset()")
        // Runs on the default dispatcher, so initSdk returns before the instance exists, and
        // events tracked meanwhile are queued.
        UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
            val collectUrl = HaConfig.collectUrl()
            // The operational and maintenance configs are built the same way: same collect URL,
            // empty udid, UUID disabled.
            val operConf = HiAnalyticsConfig.Builder()
                .setCollectURL(collectUrl)
                .setUdid("")
                .setEnableUUID(false)
                .build()
            val routeConf = HiAnalyticsConfig.Builder()
                .setCollectURL(collectUrl)
                .setUdid("")
                .setEnableUUID(false)
                .build()

            try {
                // Refreshes the instance when the SDK reports this tag as already initialized;
                // otherwise it creates one.
                hiAnalytics = if (HiAnalyticsManager.getInitFlag("honor_hiboard_uuid_tag")) {
                    Logger.i(TAG, "initsdk_refresh()")
                    HiAnalyticsInstance.Builder(AppContext.get())
                        .setOperConf(operConf)
                        .setMaintConf(routeConf)
                        .refresh("honor_hiboard_uuid_tag")
                } else {
                    Logger.i(TAG, "initsdk_create()")
                    HiAnalyticsInstance.Builder(AppContext.get())
                        .setOperConf(operConf)
                        .setMaintConf(routeConf)
                        .create("honor_hiboard_uuid_tag")
                }
            } catch (e: Exception) {
                // A failure is only logged; hiAnalytics keeps its previous value, which is null on
                // first run, and the queue is still released below.
                Logger.e(TAG, e.message)
            }

            // 设置包名
            hiAnalytics?.setAppid(AppContext.get().packageName ?: "com.hihonor.hiboard")

            // ready becomes true before draining, so events tracked from this point go straight to
            // onEvent and may be sent before older queued ones.
            synchronized(pendingEvents) { ready = true }
            try {
                // Each queued TrackEvent is polled and reported in order; an exception stops the
                // drain and leaves the remaining events queued.
                while (pendingEvents.isNotEmpty()) {
                    pendingEvents.poll()?.report()
                }
            } catch (e: Exception) {
                Logger.e(TAG, "HaSdkuuid error message %s", e.message)
            }
        }
    }

    override fun flush(typeList: List<Int>) {
        Logger.d(TAG, "SafeSdkLog==%s", "api flush()")
        // Each type is reported separately, and nothing happens before the instance exists.
        typeList.forEach { type -> hiAnalytics?.onReport(type) }
    }

    override fun trackEvent(type: Int, eventName: String, eventMap: LinkedHashMap<String, String>) {
        synchronized(pendingEvents) {
            if (!ready) {
                pendingEvents.add(TrackEvent(type, eventName, eventMap, this@HaSdkImplForUUID))
            } else {
                Logger.d(TAG, "SafeSdkLog==HaSdk.onEvent(%s)\n%s", eventName, eventMap.toString())
                this.onEvent(type, eventName, eventMap)
            }
        }
    }

    override fun setUserProperty(type: Int, gaid: String?) {
        // The type argument is not used here or in setUserId; 0 is always passed as the SDK type.
        hiAnalytics?.setHonorOAID(0, gaid)
    }

    override fun setUserId(type: Int, upid: String?) {
        hiAnalytics?.setUpid(0, upid)
    }
}
