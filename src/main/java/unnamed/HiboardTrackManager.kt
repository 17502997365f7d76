/*
 * Reports analytics events through a lazily created HiAnalyticsTracker, after gating each event on
 * a SignStatusProvider and adding common fields. initTrackerSdk must run first, because trackEvent
 * reads the lateinit provider and throws UninitializedPropertyAccessException if it is unset.
 * reportEvent adds app, platform and timestamp fields, then passes the event to trackEvent.
 * trackEvent adds the session id, SDK version, status text and a per-type sequence number. Until
 * initSession runs, events carry an empty session_id.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 埋点管理类，实现 [EventTracker] 接口，补充公共参数后通过埋点 SDK 上报事件。
 */
object HiboardTrackManager : EventTracker {

    private val trackerDelegate by lazy { HiAnalyticsTracker() }
    private val sdkVersionLazy by lazy { TrackerUtils.getVersionCode() }

    private lateinit var mTrackerConfig: SignStatusProvider
    private var sessionId: String = ""

    /**
     * This is a Byte counter, so incrementing it past 127 wraps it to -128.
     */
    @Volatile
    private var sequenceA: Byte = 0

    @Volatile
    private var sequenceB: Byte = 0

    fun initTrackerSdk(signStatusProvider: SignStatusProvider) {
        Logger.i("LibraryTrackManagerImpl", "initTrackerSDK")
        mTrackerConfig = signStatusProvider
        // The log level is INFO when isSSLSafe1 is true and DEBUG otherwise.
        if (BuildConfigEx.isSSLSafe1()) {
            HiAnalyticTools.enableLog(
                AppGlobals.getContext(),
                Log.INFO
            )
        } else {
            HiAnalyticTools.enableLog(
                AppGlobals.getContext(),
                Log.DEBUG
            )
        }

        trackerDelegate.reportEventInfo(signStatusProvider)
    }

    override fun trackEvent(
        eventType: Int,
        eventId: String,
        properties: LinkedHashMap<String, String>
    ) {

        // An event goes through only when querySignStatus is true and the user is either signed or
        // isSignRequired is true. Every other case drops the event.
        if (!mTrackerConfig.querySignStatus()) {
            Logger.i(
                "LibraryTrackManagerImpl",
                "trackEvent，recommendSwitch is close"
            )
            return
        }
        if (!mTrackerConfig.isSigned()) {
            if (!mTrackerConfig.isSignRequired()) {
                Logger.i(
                    "LibraryTrackManagerImpl",
                    "trackEvent，recommendSwitch is close"
                )
                return
            }
        }

        // These writes change the caller's map in place and overwrite any keys with the same
        // names.
        properties["session_id"] = sessionId
        properties["sdk_version_code"] = sdkVersionLazy
        properties["hiboard_version_code"] = mTrackerConfig.getSignStatusText()
        appendSequenceNo(eventType, properties)

        Logger.d("LibraryTrackManagerImpl", "trackEvent: $eventId, $%s", properties)
        trackerDelegate.trackEvent(eventType, eventId, properties)
    }

    /**
     * 补充公共参数后上报埋点
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun reportEvent(
        eventType: Int,
        eventId: String,
        properties: LinkedHashMap<String, String>
    ) {
        // These fixed fields replace any caller values under the same keys before the shared
        // trackEvent path runs.
        properties["id"] = "YOUR_APP_ID"
        properties["p"] = "hiboard"
        properties["s"] = "hilibrary"
        properties["t"] = TrackerUtils.getZonedNow().toString()
        trackEvent(eventType, eventId, properties)
    }

    /**
     * 以当前时间戳生成会话 ID
     */
    fun initSession() {
        sessionId = System.currentTimeMillis().toString()
        Logger.d("LibraryTrackManagerImpl", "initByEntryPage sessionId：$sessionId")
    }

    private fun appendSequenceNo(eventType: Int, properties: 
                                 LinkedHashMap<String, String>) {
        // Type 0 and type 1 each keep their own sequence, and other types get no "no" field. For
        // example, the first two type-0 events get "0" and "1", and a type-1 event sent between
        // them still gets "0".
        when (eventType) {
            0 -> {
                properties["no"] = sequenceA.toString()
                sequenceA++
            }

            1 -> {
                properties["no"] = sequenceB.toString()
                sequenceB++
            }

            else -> {}
        }
    }

    fun flush(typeList: List<Int>) {
        // Without a network connection, flush returns at once and nothing is scheduled.
        if (!NetworkUtils.isNetworkConnected(AppGlobals.getContext())) {
            Logger.i("LibraryTrackManagerImpl", "No network connection currently ")
            return
        }
        // Each call creates a new scope that no lifecycle owns, so repeated calls start
        // independent delayed flushes.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // 延迟 2 秒后异步批量上报埋点数据
            delay(2000)
            trackerDelegate.flush(typeList)
        }
    }
}
