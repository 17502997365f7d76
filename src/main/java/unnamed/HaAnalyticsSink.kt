/*
 * Sends analytics events through one HiAnalytics instance and holds back events that arrive before
 * that instance is ready. reset() runs the setup on a coroutine: it builds the configs, creates or
 * refreshes the instance under a fixed tag and sets the app id and OAID. It then sets the ready
 * flag under the queue's lock and drains the queued events, calling report() on each. trackEvent()
 * checks the same flag under the same lock, so an event is queued only before the flag is set and
 * is reported directly after. Until an instance exists, flush, setUserId and setUserProperty do
 * nothing, because analytics is null.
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
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.N)
object HaAnalyticsSink : EventTracker2 {

    // region Fields

    private var ready = false
    private val pendingEvents = ConcurrentLinkedQueue<TrackEvent>()
    private var analytics: HiAnalyticsInstance? = null

    // endregion

    // region Methods

    override fun trackEvent(channel: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // Holding the queue's lock makes the ready check and the enqueue one step against
        // reset()'s flag change, so no event lands in the queue after ready becomes true.
        synchronized(pendingEvents) {
            if (!ready) {
                pendingEvents.add(TrackEvent(channel, eventId, map, this))
            } else {
                reportEvent(channel, eventId, map)
            }
        }
    }

    override fun flush(typeList: List<Int>) {
        val iterator: Iterator<Int> = typeList.iterator()
        while (iterator.hasNext()) {
            val channel = iterator.next()
            analytics?.onReport(channel)
        }
    }

    override fun setUserId(uId: Int, userId: String?) {
        analytics?.setUpid(uId, userId)
    }

    override fun setUserProperty(uId: Int, deviceId: String?) {
        analytics?.setHonorOAID(uId, deviceId)
    }

    override fun reset() {
        // The whole setup runs asynchronously, and events tracked while it runs are queued by
        // trackEvent.
        UiCoroutineScope.launch(DispatcherHolder.getDefaultDispatcher()) {
            HiAnalyticTools.enableLog(
                AppContext.getGlobalContext(),
                if (BuildConfigEx.isSSLSafe1()) {
                    Log.INFO
                } else {
                    Log.DEBUG
                }
            )
            HiAnalyticTools.enableReport(ClosePolicy.isReportEnabled())
            HiAnalyticsManager.Builder().setAutoReportNum(100).build()
            val collectURL = HaConfig.collectUrl()
            val operConf = HiAnalyticsConfig.Builder()
                .setCollectURL(collectURL)
                .setUdid(HnInterceptorUtil.getUdid())
                .setEnableUUID(true)
                .build()
            val maintConf = HiAnalyticsConfig.Builder()
                .setCollectURL(collectURL)
                .setUdid(HnInterceptorUtil.getUdid())
                .setEnableUUID(true)
                .build()
            try {
                // When the tag is already initialised, the existing instance is refreshed with the
                // new configs instead of being created again.
                if (HiAnalyticsManager.getInitFlag(HA_TAG)) {
                    analytics = HiAnalyticsInstance.Builder(AppContext.getGlobalContext()).setOperConf(operConf).setMaintConf(maintConf).refresh(HA_TAG)
                    Logger.i("HaSdkForHiFeedImpl", "initsdk_refresh()")
                } else {
                    analytics = HiAnalyticsInstance.Builder(AppContext.getGlobalContext()).setOperConf(operConf).setMaintConf(maintConf).create(HA_TAG)
                    Logger.i("HaSdkForHiFeedImpl", "initsdk_create()")
                }
            } catch (e: Exception) {
                Logger.e("HaSdkForHiFeedImpl", e.message)
            }
            analytics?.setAppid("YOUR_APP_ID")
            // The OAID is read on the default dispatcher and is then set for channels 0 and 1.
            val oaid = withContext(DispatcherHolder.getDefaultDispatcher()) {
                HnInterceptorUtil.getHonorOaId()
            }
            analytics?.setHonorOAID(0, oaid)
            analytics?.setHonorOAID(1, oaid)
            // The flag is set under the same lock that trackEvent uses, and from here on new
            // events bypass the queue.
            synchronized(pendingEvents) { ready = true }
            try {
                // Drains everything queued before the flag changed. One throwing report ends the
                // loop and leaves the remaining events in the queue.
                while (pendingEvents.size > 0) {
                    pendingEvents.poll()?.let {
                        it.report()
                    }
                }
            } catch (e: Exception) {
                Logger.e("HaSdkForHiFeedImpl", "HaSdk error message %s", e.message)
            }
        }
    }

    override fun reportEvent(channel: Int, eventId: String, map: LinkedHashMap<String, String>) {
        // Events whose id or map fails HaConfig's checks are dropped without any log.
        if (!HaConfig.isEventIdValid(eventId)) {
            return
        }
        if (!HaConfig.isMapValid(map)) {
            return
        }
        analytics?.onEvent(channel, eventId, map)
    }

    // endregion

    // region Constants

    private const val HA_TAG = "honor_hifeed_tag"
    // endregion
}
