/*
 * Converts the domain RecentCardPermanent into the RecentCardEntity storage model with an
 * extension function.
 */
package unnamed

import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent

/**
 * The fields copy across by the same name; a null clickTime is stored as 0.
 */
fun RecentCardPermanent.toEntity(): RecentCardEntity {
    // Named arguments bind each value by parameter name, so the mapping does not depend on the
    // order of the constructor's parameters.
    return RecentCardEntity(
        serviceId = serviceId,
        cardId = cardId,
        pageId = pageId,
        type = type,
        nativeServiceType = nativeServiceType,
        size = size,
        serviceName = serviceName,
        brief = brief,
        showImgUrl = showImgUrl,
        showPackageName = showPackageName,
        showClassName = showClassName,
        showUrl = showUrl,
        versionCode = versionCode,
        rpkDownloadUrl = rpkDownloadUrl,
        minPlatformVersion = minPlatformVersion,
        cardName = cardName,
        appName = appName,
        recallType = recallType,
        pState = pState,
        resource = resource,
        clickTime = clickTime ?: 0,
        classifyInfo = classifyInfo
    )
}
