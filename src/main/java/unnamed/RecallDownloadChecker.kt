/*
 * Decides whether an operation resource is a download recommendation without a landing page,
 * checking only when the click-interception code is 200.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

fun isDownloadRecommendWithoutLanding(resource: OperationResource?): Boolean {
    resource ?: return false
    val clickEventResult = resource.isNeedInterceptClickEvent()
    if (clickEventResult.first == 200) {
        // The second value of the click result indexes the recall list. An out-of-range index
        // yields null, which leads to no landing URL.
        val index = clickEventResult.second
        // A recall type that cannot be parsed counts as -1
        val recallType = runCatching {
            resource.recallList.recallList.getOrNull(index)?.recallType?.toInt()
        }.getOrElse { -1 }
        // Recall type 0 takes the preload app's landing URL, 1 takes the updater's, and any other
        // type has none.
        val landingPageUrl = when (recallType) {
            0 -> resource.recallList.recallList.getOrNull(index)?.appInfoForPreload?.getLandingPageUrl()
            1 -> resource.recallList.recallList.getOrNull(index)?.appInfoForUpdater?.getLandingPageUrl()
            else -> null
        }
        if (resource.isDownloadRecommend() && landingPageUrl.isNullOrEmpty()) {
            return true
        }
    }
    return false
}
