/*
 * Groups an operation resource with its banner info, recommended apps, local package names and
 * folder type as one value.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource

data class CheckSourceInfoParam(
    val resource: OperationResource,
    val packageName: String?,
    val appName: String?,
    val businessInfo: AdBannerInfo,
    val recommendInfoList: List<AppResource2>,
    val localPackageNames: MutableSet<String>,
    val folderType: Int,
)
