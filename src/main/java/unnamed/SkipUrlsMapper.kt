/*
 * Converts a network SkipUrlsJson into the SkipUrlsInfo model by copying all eight of its fields
 * by name, with no checks or defaults.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.SkipUrlsJson

/**
 * SkipUrlsJson转SkipUrlsInfo
 */
fun SkipUrlsJson.toSkipUrls(): SkipUrlsInfo {
    return SkipUrlsInfo(
        deepLink = this.deepLink,
        actionType = this.actionType,
        appName = this.appName,
        pkgName = this.pkgName,
        minVersionCode = this.minVersionCode,
        minAndroidApiLevel = this.minAndroidApiLevel,
        minPlatformVersion = this.minPlatformVersion,
        parameters = this.parameters
    )
}
