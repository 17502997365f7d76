/*
 * Decides whether an activity's red dot may show. The activity needs a location and an id, and
 * then its deeplink and top-tab assets must pass validation. When the deeplink check fails, the
 * failure is logged and reported to the tracker before the method returns false.
 */
package unnamed

import android.text.TextUtils
import com.hihonor.servicecore.reddot.bean.ActivityInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

class SalesOperaActivityCheck(private val trackerService: AppEventTracker) : RedDotProvider {

    companion object {}

    override fun shouldShowRedDot(activity: ActivityInfo): Boolean {
        val location = activity.location
        val id = activity.id
        if (!location.isNullOrBlank() && !id.isNullOrBlank()) {
            activity.activityContent?.deeplink
            if (!isDeeplinkValid(activity)) {
                Logger.i(
                    "SalesOperaActivityCheck",
                    "deeplink is error ; id = %s,location = %s",
                    id,
                    location
                )

                // Reports the rejection to the tracker with code "3".
                trackerService.trackOperation(location, id, "3")
                return false
            }
            return true
        }
        Logger.i("SalesOperaActivityCheck", "location or id is empty.")
        return false
    }

    fun isDeeplinkValid(info: ActivityInfo): Boolean {
        val deeplink = info.activityContent?.deeplink ?: return false
        // The deeplink must start with this scheme and host prefix, and must then resolve to an
        // app.
        if (!deeplink.startsWith("servicecardcenter://com.hihonor.servicecenter/")) {
            return false
        }
        if (!AppUtils.isUriHasResolve(deeplink)) {
            return false
        }
        val topTabUnderText = info.activityContent?.topTabUnderText
        // A null value is allowed here; only a value that is present but blank rejects the
        // activity.
        if (topTabUnderText != null && topTabUnderText.isBlank()) {
            return false
        }
        val topTab = info.activityContent?.topTabPic?.realFileUrl
        if (topTab != null && topTab.isBlank()) {
            return false
        }
        // Pads use the pad atmosphere picture, while landscape and all other devices use the phone
        // picture; the chosen URL must not be empty.
        val topicFileUrl = when {
            DeviceUtils.isPad() -> info.activityContent?.topTabAtmosphPicPad?.realFileUrl
            DeviceUtils.isLandScapeDevice() -> info.activityContent?.topTabAtmosphPicPhone?.realFileUrl
            else -> info.activityContent?.topTabAtmosphPicPhone?.realFileUrl
        }
        if (TextUtils.isEmpty(topicFileUrl)) {
            return false
        }
        return true
    }
}
