/*
 * Copies the eight fields of the network JSON model into the PermanentSkipUrls constructor by
 * position, with no conversion or checks.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSkipUrlsJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentSkipUrls

fun PermanentSkipUrlsJson.toPermanentSkipUrls(): PermanentSkipUrls {
    return PermanentSkipUrls(
        actionType,
        deepLink,
        appName,
        pkgName,
        minVersionCode,
        minAndroidApiLevel,
        minPlatformVersion,
        parameters
    )
}
