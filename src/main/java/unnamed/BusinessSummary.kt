package unnamed

import com.hihonor.hos.api.operation.OperationResource

/**
 * What every business (ad) entry of the app library carries, beside its banner: the ad and its
 * request, the space it fills, the app it promotes and where that app sits, the logo and the deep
 * links; AdBannerInfo builds on it and AdBusinessInfo implements both.
 */
interface BusinessSummary {
    fun getAdId(): String

    fun getSpaceCode(): String

    fun setSpaceCode(spaceCode: String)

    fun getDisplayFallbackId(): String

    fun getLogoUrl(): String?

    fun clearLogoUrl()

    fun getRequestId(): String

    fun getAdRequestId(): String

    fun getAdUnitId(): String

    fun getOperationResource(): OperationResource?

    fun getPackageName(): String

    fun setPackageName(packageName: String)

    fun getAppIndex(): Int

    fun setAppIndex(appIndex: Int)

    fun getAppType(): Int

    fun setAppType(appType: Int)

    fun deepLink(): List<BusinessLabel>
}
