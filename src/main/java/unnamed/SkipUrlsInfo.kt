/*
 * Describes a deep link target, with the app it opens and the minimum version, API level and
 * platform it needs, all as nullable strings.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.ParametersJson

data class SkipUrlsInfo(
    val deepLink: String?,
    val actionType: String?,
    val appName: String?,
    var pkgName: String?,
    val minVersionCode: String?,
    var minAndroidApiLevel: String?,
    val minPlatformVersion: String?,
    var parameters: ParametersJson?
)
