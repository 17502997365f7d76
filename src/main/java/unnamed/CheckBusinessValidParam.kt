/*
 * Holds the inputs for validating one ad banner: the banner, a tracking flag, and optional lists
 * and resource, defaulting to null.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

data class CheckBusinessValidParam(
    val checkBusiness: AdBannerInfo,
    val needTrack: Boolean,
    val validBusinessList: List<AdBannerInfo>? = null,
    val replacePackageBlackList: List<String>? = null,
    val localInstallMainAppList: List<AppResource2>? = null,
    val resource: OperationResource? = null
)
