/*
 * Decides whether a red dot shows for an activity entry. Each entry needs a non-blank location and
 * id. Style "default" passes at once. Style "custom" also needs an image URL, a show time in range
 * and a deeplink that resolves. Any other style, or missing content, passes.
 */
package unnamed

import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.reddot.bean.RedDotOperation
import com.hihonor.servicecore.utils.Logger

class SplashScreenChecker : RedDotProvider {
    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        val location: String? = activity.location
        val id: String? = activity.id
        if (location.isNullOrBlank() || id.isNullOrBlank()) {
            Logger.i("ServiceCenterSplashScreenChecker", "location or id is empty.")
            return false
        }

        val activityContent: RedDotOperation? = activity.activityContent

        if (activityContent?.style == "default") {
            return true
        }

        if (activityContent?.style == "custom") {
            if (!checkImage(activity)) {
                return false
            }
            if (!checkShowTime(activity)) {
                return false
            }
            val deeplink = activityContent?.deeplink
            // isUriHasResolve runs only for a non-empty deeplink, because the check
            // short-circuits.
            if (deeplink.isNullOrEmpty() || !AppUtils.isUriHasResolve(deeplink)) {
                Logger.i(
                    "ServiceCenterSplashScreenChecker", "deeplink is error ; id = %s," +
                            "location = %s", id, location
                )
                return false
            }
        }
        return true
    }

    private fun checkImage(activity: ActivityInfo): Boolean {
        val realFileUrl: String? = activity.activityContent
            ?.customImg?.realFileUrl
        // The image URL is read through nullable content, so missing content or a missing image
        // counts as blank.
        if (realFileUrl.isNullOrBlank()) {
            Logger.i("ServiceCenterSplashScreenChecker", "image is null or blank")
            return false
        }
        return true
    }

    private fun checkShowTime(activity: ActivityInfo): Boolean {
        val showTime: Int? = activity.activityContent?.showTime
        // The allowed range is 1 to 10 inclusive: 1 and 10 pass, while 0, 11 or null fail.
        if (showTime == null || showTime < 1
            || showTime > 10
        ) {
            Logger.i("ServiceCenterSplashScreenChecker", "checkTime fail")
            return false
        }
        return true
    }

    companion object {}
}
