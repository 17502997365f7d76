/*
 * Wraps RedDotManager2 for the "hiboard_more" slot. getCurrentLocalData reads the first local
 * operation on an IO thread and maps its activity content into AdExposureParams. The report
 * methods pass a card's footer data on, and requestCloudRedDotData starts a cloud query whose
 * outcome reaches the caller through the callback.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.utils.Logger

class RedDotRepository2 {

    suspend fun getCurrentLocalData(): AdExposureParams? {
        val adExposureParams = AdExposureParams()
        try {
            val operationInfo = ThreadUtil.asyncInIOThread {
                RedDotManager2.getOperations("hiboard_more")?.firstOrNull()
            }.await()
            // No stored operation gives null, but an exception falls through to return the params
            // as filled so far, not null.
            if (operationInfo == null) return null
            // Missing nested fields become empty strings rather than null.
            adExposureParams.exposureId = operationInfo.activityInfo?.activityContent?.noticeType ?: ""
            adExposureParams.exposureType = operationInfo.activityInfo?.activityContent?.text ?: ""
            adExposureParams.extraInfo = operationInfo.activityInfo?.id ?: ""
            var sourceTag = ""
            operationInfo.activityInfo?.activityContent?.deeplink?.let {
                sourceTag = it
            }
            adExposureParams.sourceTag = sourceTag
            return adExposureParams
        } catch (e: Exception) {
            Logger.e(
                "RedDotRepository",
                "getCurrentLocalData, error is $e"
            )
        }
        return adExposureParams
    }

    fun reportExposure(iconService: ServiceCard) {
        val redDotData = iconService.extraInfo.footer
        RedDotManager2.clickOperation("hiboard_more", redDotData, null)
    }

    fun reportClick(iconService: ServiceCard) {
        val redDotData = iconService.extraInfo.footer
        RedDotManager2.exposeOperation("hiboard_more", redDotData, null)
    }

    fun requestCloudRedDotData(
        redDotRequest: RedDotRequest,
        callback: (Boolean) -> Unit
    ) {
        try {
            // The callback is handed to queryRedDot; this method itself never calls it, even when
            // the catch runs.
            ThreadUtil.launchInIOThread {
                RedDotManager2.queryRedDot(redDotRequest, "hiboard_more", callback)
            }
        } catch (e: Exception) {
            Logger.e(
                "RedDotRepository",
                "RED_DOT more requestCloudRedDotData failed, error is $e"
            )
        }
    }
}
