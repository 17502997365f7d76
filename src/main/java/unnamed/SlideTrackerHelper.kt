/*
 * Sends slide-gesture events to the tracking service under one event id, and a status field tells
 * the event kinds apart. Both calls quietly do nothing when no track service is available.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlin.math.roundToInt

internal object SlideTrackerHelper {

    fun trackSlidingExposure(slidingRatio: Float, maxH: Float, speedThreshold: Float, quickExit: Boolean) {
        val map = linkedMapOf<String, String>()
        map["status"] = "2"
        map["sliding_height_ratio"] = slidingRatio.roundToDecimals(3).toString()
        // Distance is in maxH's units; for example, maxH 800 and ratio 0.2504 give 200.32, which
        // is sent as "200".
        map["sliding_height_distance"] = (maxH * slidingRatio).roundToInt().toString()
        map["sliding_speed_threshold"] = speedThreshold.roundToDecimals(1).toString()
        map["quick_exit_without_release"] = if (quickExit) "1" else "0"
        Logger.d("SlideTrackerHelper exposureNotEnterHiLibrary map=$map")
        ServiceContainer.getInstance().getTrackService()?.trackEvent(0, "887801010004", map)
    }

    /**
     * 快入快出事件
     */
    fun trackQuickInAndOut() {
        val map = linkedMapOf<String, String>()
        map["status"] = "3"
        Logger.d("SlideTrackerHelper exposureQuickInAndOut map=$map")
        ServiceContainer.getInstance().getTrackService()?.trackEvent(0, "887801010004", map)
    }
}
