/*
 * Decides whether a float-window activity may show a red dot. The activity must have a non-blank
 * location and id, a floatType of "0", and a deeplink that DeepLinkChecker can resolve. Only a
 * deeplink failure is reported to the tracker.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.reddot.bean.RedDotOperation
import com.hihonor.servicecore.utils.Logger

/**
 * 功能描述：悬浮窗活动校验
 *
 */
class FloatWindowActivityCheck(private val trackerService: AppEventTracker) : RedDotProvider {

    /**
     * Checks run in order and the first one that fails returns false.
     */
    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        val location = activity.location
        val id = activity.id
        if (location.isNullOrBlank() || id.isNullOrBlank()) {
            Logger.i(TAG, "location or id is empty.")
            return false
        }

        // A null activityContent also fails here, since null is never equal to "0".
        if (activity.activityContent?.floatType != "0") {
            Logger.i(TAG, "queryOperationListInf floatType != 0 ; id = %s", id)
            return false
        }
        val deeplink = activity.activityContent?.deeplink
        // Reports the rejected activity with code "3" before returning false.
        if (!DeepLinkChecker.isDeepLinkResolvable(deeplink)) {
            Logger.i(TAG, "deeplink is error ; id = %s,location = %s", id, location)
            trackerService.trackOperation(location, id, "3")
            return false
        }
        return true
    }

    

    companion object {
        const val TAG = "FloatWindowActivityCheck"
    }
}
