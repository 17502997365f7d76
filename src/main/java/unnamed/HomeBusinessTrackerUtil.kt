/*
 * Logs a batch of ad banners whose exposure failed, then reports each one to BusinessTrackUtil
 * with the shared error code.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object HomeBusinessTrackerUtil {
    /**
     * 上报曝光失败
     */
    fun reportExposureFailed(
        businessAppInfoList: List<AdBannerInfo?>,
        errorCode: String
    ) {
        Logger.i(
            "HomeBusinessTrackerUtil",
            "trackerExposureFailed size=${businessAppInfoList.size} errorCode=$errorCode exposureFailedApps=${businessAppInfoList.map { it?.let { app -> "${app.getAdId()}_${app.getPackageName()}" } }}"
        )
        // Null entries are only logged as errors and skipped, because apply returns its non-null
        // receiver and so the elvis branch runs just for null.
        businessAppInfoList.forEach { businessInfo ->
            businessInfo?.apply {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errorCode)
            } ?: Logger.e("HomeBusinessTrackerUtil", "trackerExposureFailed businessInfo is null")
        }
    }
}
