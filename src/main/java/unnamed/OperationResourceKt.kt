/*
 * Chooses a display name and image URL for an operation resource. Banner resources read banner
 * info, any other type reads the optional icon info, and the result is null when that info is
 * absent.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

fun OperationResource.getDisplayName(): String? {
    return if (baseInfo.resourceType == "banner") {
        bannerInfo.getBrand()
    } else {
        iconInfo?.serviceName
    }
}

fun OperationResource.getImageUrl(): String? {
    return if (baseInfo.resourceType == "banner") {
        bannerInfo.getBannerPicUrl()
    } else {
        iconInfo?.iconUrl
    }
}
