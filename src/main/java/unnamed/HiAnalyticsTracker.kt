/*
 * Sends analytics events to a HiAnalytics instance that is built in a background coroutine. Until
 * reportEventInfo finishes creating or refreshing that instance, trackEvent queues each event in
 * pendingEvents as an SdkEvent that carries this tracker. After that it reports events straight
 * through reportEvent. reportEventInfo then sets initialized and replays the backlog by calling
 * report() on each queued event. reportEvent drops events whose id or map fail the TrackerUtils
 * checks, and flush asks the instance to upload each listed type in turn.
 */
package unnamed

import com.hihonor.hianalytics.process.HiAnalyticsConfig
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.process.HiAnalyticsManager
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HiAnalyticsTracker : ReportListener {

	private var initialized = false
	private var instance: HiAnalyticsInstance? = null

	private val pendingEvents: Queue<SdkEvent> = ConcurrentLinkedQueue<SdkEvent>()

	override fun reportEvent(eventType: Int, eventId: String, map: LinkedHashMap<String, String>) {
		if (TrackerUtils.isValidEventId(eventId) && TrackerUtils.isValidMap(map)) {
			instance?.onEvent(eventType, eventId, map)
		}
	}

	override fun flush(typeList: List<Int>) {
		Logger.d(TAG, "HASdk_flush, typeList=%s", typeList)
		for (type in typeList) {
			instance?.onReport(type)
		}
	}

	override fun trackEvent(
		eventType: Int,
		eventId: String,
		map: LinkedHashMap<String, String>,
	) {
		// The queue's lock makes the check of initialized and the enqueue one step with respect to
		// the flag flip in reportEventInfo. An event therefore lands either in the backlog before
		// the flip or on the direct path after it.
		synchronized(pendingEvents) {
			if (!initialized) {
				Logger.w(TAG, "trackEvent !isInit")
				pendingEvents.add(SdkEvent(eventType, eventId, map, this))
			} else {
				reportEvent(eventType, eventId, map)
			}
		}
	}

	override fun reportEventInfo(trackerConfig: SignStatusProvider) {
		CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
			val serviceBaseUrl: String? = trackerConfig.getSignSubtitle()
			val signStatus: Boolean = trackerConfig.querySignStatus()
			if (BuildConfigEx.isSSLSafe1()) {
				HiAnalyticTools.enableLog(AppGlobals.context, 4)
			} else {
				HiAnalyticTools.enableLog(AppGlobals.context, 3)
			}
			Logger.d(
				TAG,
				"initSdk  serviceBaseUrl: $serviceBaseUrl  signStatus: $signStatus",
			)

			val oper = HiAnalyticsConfig.Builder()
				.setCollectURL(serviceBaseUrl)
				.setUdid(UdidProvider.getUdid())
				.setEnableUUID(true)
				.build()

			val maint = HiAnalyticsConfig.Builder()
				.setCollectURL(serviceBaseUrl)
				.setUdid(UdidProvider.getUdid())
				.setEnableUUID(true)
				.build()

			try {
				// If the library reports HA_TAG as already initialized, the builder refreshes that
				// tag's instance with the new configs; otherwise it creates one.
				val initFlag = HiAnalyticsManager.getInitFlag(HA_TAG)
				if (initFlag) {
					instance = HiAnalyticsInstance.Builder(AppGlobals.context)
						.setOperConf(oper)
						.setMaintConf(maint)
						.refresh(HA_TAG)
					Logger.i(TAG, "initsdk_refresh()")
				} else {
					instance = HiAnalyticsInstance.Builder(AppGlobals.context)
						.setOperConf(oper)
						.setMaintConf(maint)
						.create(HA_TAG)
					Logger.i(TAG, "initsdk_create()")
				}
			} catch (e: Exception) {
				Logger.e(TAG, e.message)
			}
			instance?.setAppid(HA_APPID)
			// The sign title fetched here is used as the OAID for both index 0 and index 1.
			val oaid: String = withScope(DispatcherHolder.defaultDispatcher) {
				trackerConfig.getSignTitle()
			}

			instance?.setHonorOAID(0, oaid)
			instance?.setHonorOAID(1, oaid)
			synchronized(pendingEvents) {
				initialized = true
			}
			// The drain runs outside the lock. New events no longer enter the queue once
			// initialized is true, so the loop ends after the backlog is replayed.
			try {
				var tmp: SdkEvent?
				while (pendingEvents.size > 0) {
					tmp = pendingEvents.poll()
					tmp?.report()
				}
			} catch (e: java.lang.Exception) {
				Logger.e(TAG, "HaSdk error message %s", e.message)
			}
		}
	}

	companion object {
		private const val TAG = "LibraryHaSdkImpl"
		private const val HA_TAG = "honor_hilibrary_tag"
		private const val HA_APPID = "com.hihonor.magiclibrary"
	}
}
