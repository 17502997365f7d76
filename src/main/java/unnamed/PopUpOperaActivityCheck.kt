/*
 * Checks whether a popup promotion entry may show its red dot. Entries with a blank location or id
 * are rejected without tracking. Entries whose deeplink cannot be resolved are rejected and
 * reported to the tracker with status "3".
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.utils.Logger

/**
 * 弹窗推广数据检查
 */
class PopUpOperaActivityCheck(private val trackerService: AppEventTracker) : RedDotProvider {
    companion object {
        private const val TAG = "PopUpOperaActivityCheck"
        private const val STATUS_INVALID = "3"
    }

    /**
     * Returns true only when location and id are both non-blank and the deeplink resolves.
     */
    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        Logger.d(TAG, trackerService.toString())
        val location = activity.location
        val id = activity.id
        if (location.isNullOrBlank() || id.isNullOrBlank()) {
            Logger.i(TAG, "location or id is empty.")
            return false
        }
        if (!isDeeplinkValid(activity)) {
            Logger.i(TAG, "deeplink is error ; id = %s,location = %s", id, location)
            trackerService.trackOperation(location, id, STATUS_INVALID)
            return false
        }
        return true
    }

    /** 判断Deep连接是否可用 */
    private fun isDeeplinkValid(activity: ActivityInfo): Boolean {
        val content = activity.activityContent
        // A missing activityContent passes null on to the resolver check.
        return DeepLinkChecker.isDeepLinkResolvable(content?.deeplink)
    }
}
