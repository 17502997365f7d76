/*
 * Decides whether an entrance activity may show a red dot by checking its location, id and
 * deeplink. A tracking event is reported only when the deeplink check fails.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger

internal class EntranceOperaActivityCheck(
    private val trackerService: AppEventTracker
) : RedDotProvider {

    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        val location = activity.location
        val id = activity.id
        // Blank identifiers return false without tracking, since the tracking call needs location
        // and id as arguments.
        if (location.isNullOrBlank() || id.isNullOrBlank()) {
            Logger.i(TAG, "location or id is empty.")
            return false
        }
        val deeplink = activity.activityContent?.deeplink
        if (!isDeeplinkValid(deeplink)) {
            Logger.i(TAG, "deeplink is error ; id = %s,location = %s", id, location)
            // The error code "3" is sent together with the activity's location and id.
            trackerService.trackOperation(location, id, LOG_ERROR_CODE)
            return false
        }
        return true
    }

    /**
     * A deeplink passes only if it has the fixed prefix, contains neither serviceId= nor
     * second_dp=, and AppUtils.isUriHasResolve accepts it. The && chain short-circuits, so the
     * resolve lookup runs last.
     */
    fun isDeeplinkValid(deeplink: String?): Boolean = deeplink != null &&
            deeplink.startsWith("servicecardcenter://servicecenter.example/main") &&
            !deeplink.contains("serviceId=") &&
            !deeplink.contains("second_dp=") && AppUtils.isUriHasResolve(deeplink)

    companion object {
        private const val TAG = "EntranceOperaActivityCheck"
        private const val LOG_ERROR_CODE = "3"
    }
}
