/*
 * Converts the domain AgCardAppInfo into an AgCardInfo, copying the counters and ad fields
 * unchanged.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.servicecore.utils.NumberUtils

/**
 * The id joins packageName and uniId with an underscore, each null becoming empty, so "com.a" with
 * a null uniId gives "com.a_"; pkgChannel becomes -1 when NumberUtils.toIntSafely returns null.
 */
internal fun AgCardAppInfo.toAgCardInfo(uniId: String?): AgCardInfo = AgCardInfo(
    id = "${packageName.orEmpty()}_${uniId.orEmpty()}",
    packageName = packageName.orEmpty(),
    pkgChannel = NumberUtils.toIntSafely(pkgChannel) ?: -1,
    subChannel = subChannel.orEmpty(),
    downloadStarts = downloadStarts,
    downloadSuccess = downloadSuccess,
    downloadFails = downloadFails,
    installSuccess = installSuccess,
    installFails = installFails,
    commons = commons,
    impressions = impressions,
    clicks = clicks,
    dpSuccess = dpSuccess,
    dpFails = dpFails,
    adId = adId,
    adType = adType,
    mediaId = mediaId,
    adUnitId = adUnitId,
    adRequestId = adRequestId,
    mediaRequestId = mediaRequestId,
    channelInfo = channelInfo,
    extraJson = extraJson,
    appName = appName,
    deeplink = deeplink,
    promoteTarget = promoteTarget,
)
