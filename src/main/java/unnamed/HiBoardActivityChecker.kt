/*
 * Decides whether an activity gets a red dot. It requires a location and an id, lets info stream
 * activities with sub-locations pass directly, and otherwise requires a deeplink the device can
 * handle, recording a tracked operation when it cannot.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.utils.Logger

class HiBoardActivityChecker(
    private val applicationContext: Context,
    private val trackerService: AppEventTracker,
) : RedDotProvider {

    companion object {
        private const val HIBOARD_INFO_STREAM_LOCATION = "hiboard_info_stream"
    }

    /**
     * Red dot support is always reported, and shouldShowRedDot decides for each activity.
     */
    override fun hasRedDot(): Boolean = true

    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        val location = activity.location
        val id = activity.id
        
        if (location.isNullOrBlank() || id.isNullOrBlank()) {
            Logger.i("HiBoardActivityChecker", "location or id is empty.")
            return false
        }
        
        // Info stream activities with sub-locations pass without a deeplink check
        if (location == HIBOARD_INFO_STREAM_LOCATION && !activity.subLocations.isNullOrEmpty()) {
            Logger.d("HiBoardActivityChecker", "hifeed check ok")
            return true
        }
        
        val deeplink = activity.activityContent?.deeplink
        if (!DeepLinkChecker.canHandleDeepLink(applicationContext, deeplink)) {
            Logger.i(
                "HiBoardActivityChecker",
                "deeplink is error ; id = %s,location = %s",
                id,
                location
            )
            // Records the rejected activity's location and id before returning false.
            trackerService.trackOperation(location, id, "3")
            return false
        }
        return true
    }
}
