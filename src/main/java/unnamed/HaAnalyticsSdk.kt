/*
 * Buffers analytics events until the analytics instance is set up, then forwards them to it. While
 * the connected flag is false, trackEvent queues each event. reset builds the instance on an IO
 * coroutine, sets its app id and OAID, raises the flag under the queue's lock and then drains the
 * queue through each event's report. After that, trackEvent goes straight to reportEvent, which
 * drops events whose id or map fail the HaConfig checks. flush, setUserProperty and setUserId act
 * on the instance and do nothing while it is still null.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.hihonor.hianalytics.process.HiAnalyticsConfig
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.process.HiAnalyticsManager
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.LinkedHashMap
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.N)
object HaAnalyticsSdk : EventTracker2 {

    private var connected = false

    private var analyticsInstance: HiAnalyticsInstance? = null

    private val pendingEvents: Queue<TrackEvent> = ConcurrentLinkedQueue()

    override fun trackEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // Holding the queue's lock here and for the flag change in reset means each event is
        // either queued before the flag is raised, and so drained afterwards, or reported
        // directly.
        synchronized(pendingEvents) {
            if (!connected) {
                // The queued event keeps this tracker with its type, id and map.
                pendingEvents.add(TrackEvent(type, eventId, map, this))
                return
            }
        }
        reportEvent(type, eventId, map)
    }

    override fun flush(typeList: List<Int>) {
        typeList.forEach {
            // Each listed type is reported separately, and nothing happens before the instance
            // exists.
            analyticsInstance?.onReport(it)
        }
    }

    override fun reportEvent(type: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // Events that fail either validity check are dropped silently, with nothing logged.
        if (!HaConfig.isEventIdValid(eventId)) {
            return
        }
        if (!HaConfig.isMapValid(map)) {
            return
        }

        analyticsInstance?.onEvent(type, eventId, map)
    }

    override fun setUserProperty(type: Int, value: String?) {
        analyticsInstance?.setHonorOAID(type, value)
    }

    override fun setUserId(type: Int, value: String?) {
        analyticsInstance?.setUpid(type, value)
    }


    override fun reset() {
        GlobalScope.launch(Dispatchers.IO) {
            if (BuildConfigEx.isSSLSafe1()) {
                HiAnalyticTools.enableLog(globalContext, Log.INFO)
            } else {
                HiAnalyticTools.enableLog(globalContext, Log.DEBUG)
            }
            HiAnalyticTools.enableReport(ClosePolicy.isReportEnabled())
            HiAnalyticsManager.Builder().setAutoReportNum(100).build()



            val collectUrl = HaConfig.collectUrl()

            val config = HiAnalyticsConfig.Builder()
                .setCollectURL(collectUrl)
                .setUdid(HnInterceptorUtil.getUdid())
                .setEnableUUID(true)
                .build()
            // This second config is built the same way as the first; one becomes the operation
            // config and the other the maintenance config.
            val config2 = HiAnalyticsConfig.Builder()
                .setCollectURL(collectUrl)
                .setUdid(HnInterceptorUtil.getUdid())
                .setEnableUUID(true)
                .build()
            try {
                // If the tag was already initialised, the instance is refreshed instead of
                // created. An exception is logged, and setup goes on with whatever instance is
                // held.
                if (HiAnalyticsManager.getInitFlag("honor_hiboard_tag")) {
                    analyticsInstance = HiAnalyticsInstance.Builder(globalContext)
                        .setOperConf(config)
                        .setMaintConf(config2)
                        .refresh("honor_hiboard_tag")
                    Logger.i("HaSdkImpl", "initsdk_refresh()")
                } else {
                    analyticsInstance = HiAnalyticsInstance.Builder(globalContext)
                        .setOperConf(config)
                        .setMaintConf(config2)
                        .create("honor_hiboard_tag")
                    Logger.i("HaSdkImpl", "initsdk_create()")
                }
            } catch (e: Exception) {
                Logger.e("HaSdkImpl", e.message)
            }

            val currentProcessName = ProcessUtils.getCurrentProcessName(globalContext)
            // A process whose name contains the feed marker gets a fixed app id. Any other process
            // uses its package name, with a fallback id when that name is null.
            if (currentProcessName != null && currentProcessName.contains("honor_feed")) {
                analyticsInstance?.setAppid("com.hihonor.feed")
            } else {
                analyticsInstance?.setAppid(globalContext.packageName ?: "com.hihonor.hiboard")
            }

            val honorOaId = withContext(Dispatchers.IO) {
                HnInterceptorUtil.getHonorOaId()
            }
            // The same OAID value is set for both types 0 and 1.
            analyticsInstance?.setHonorOAID(0, honorOaId)
            analyticsInstance?.setHonorOAID(1, honorOaId)
            // The flag is raised only after the instance is configured, so directly reported
            // events never reach a half-set-up instance.
            synchronized(pendingEvents) {
                connected = true
            }

            try {
                // An exception from one event ends the drain and leaves the rest in the queue,
                // because later trackEvent calls no longer add to it.
                while (pendingEvents.size > 0) {
                    val poll: TrackEvent? = pendingEvents.poll()
                    poll?.report()
                }
            } catch (e: Exception) {
                Logger.e("HaSdkImpl", "HaSdk error message %s", e.message)
            }
        }
    }
}
