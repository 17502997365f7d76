package unnamed

import com.hihonor.servicecore.utils.Logger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * The fluency detector's result listener, as TrackManagerImpl.startFluencyDetect hands it to the platform
 * through a proxy: whatever listener method is called, its first two arguments are the lost-frame time and
 * the scroll duration (the protocol FluencyTracker reads), passed to the callback when both are Longs.
 */
class FluencyInvocationHandler(
    private val callback: (skipTime: Long, rollTime: Long) -> Unit,
    private val typeCode: Int,
    private val eventId: String,
    private val detector: TrackManager.FluencyDetector
) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        val skipTime = args?.getOrNull(0) as? Long
        val rollTime = args?.getOrNull(1) as? Long
        if (skipTime != null && rollTime != null) {
            callback(skipTime, rollTime)
        }
        Logger.i(TAG, "FluencyDetectResult: type=$typeCode, tag=$eventId, token=${detector.token}, lostFrameTime=$skipTime, duration=$rollTime")
        return null
    }

    companion object {
        private const val TAG = "FluencyInvocationHandler"
    }
}
