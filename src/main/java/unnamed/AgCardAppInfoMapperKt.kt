/*
 * Converts a network material record into the domain app-info model, or returns null when the
 * record has no app info block. Each field comes from one of three nested parts: the app info
 * block, the optional ad report or the optional tracking URL set. The request and tracking
 * identifiers come from the caller.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.data.network.model.response.AgCardMaterialAppJson
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo

/**
 * requestId is required while trackingId may be null, and both go into the result unchanged; a
 * null result means the record had no appInfo.
 */
internal fun AgCardMaterialAppJson.toAgCardAppInfo(
    requestId: String,
    trackingId: String?,
): AgCardAppInfo? = this.appInfo?.let { appInfo ->
    val adFlag = this.adFlag
    // Each ad-report and tracking field falls back to null on its own when its parent block is
    // absent. A record with app info but no ad report still yields a model, with every ad field
    // null.
    AgCardAppInfo(
        adFlag = adFlag,
        appId = appInfo.appId,
        packageName = appInfo.packageName,
        appName = appInfo.appName,
        appVersion = appInfo.appVersion,
        pkgChannel = appInfo.pkgChannel,
        subChannel = appInfo.subChannel,
        deeplink = appInfo.deeplink,
        iconUrl = appInfo.iconUrl,
        appType = appInfo.appType,
        isAdRecommend = appInfo.isAdRecommend,
        landingPageUrl = appInfo.landingPageUrl,
        landingPageType = appInfo.landingPageType,
        permissionsUrl = appInfo.permissionsUrl,
        privacyAgreementUrl = appInfo.privacyAgreementUrl,
        homePage = appInfo.homePage,
        developerName = appInfo.developerName,
        packageUrl = appInfo.packageUrl,
        pkgSizeBytes = appInfo.pkgSizeBytes,
        pkgSign = appInfo.pkgSign,
        pkgType = appInfo.pkgType,
        installPkgType = appInfo.installPkgType,
        appIntro = appInfo.appIntro,
        introUrl = appInfo.introUrl,
        adUnitId = this.adAppReport?.adUnitId,
        adId = this.adAppReport?.adId,
        adRequestId = this.adAppReport?.adRequestId,
        adType = this.adAppReport?.adType,
        mediaId = this.adAppReport?.mediaId,
        mediaRequestId = this.adAppReport?.mediaRequestId,
        channelInfo = this.adAppReport?.channelInfo,
        extraJson = this.adAppReport?.extraJson,
        impId = this.adAppReport?.impId,
        creativeTemplateId = this.adAppReport?.creativeTemplateId,
        title = this.adAppReport?.title,
        expirationTime = this.adAppReport?.expirationTime,
        promoteTarget = this.adAppReport?.promoteTarget,
        clicks = this.trackingURL?.clicks,
        commonFails = this.trackingURL?.commonFails,
        downloadFails = this.trackingURL?.downloadFails,
        downloadStarts = this.trackingURL?.downloadStarts,
        downloadSuccess = this.trackingURL?.downloadSuccess,
        dpFails = this.trackingURL?.dpFails,
        dpSuccess = this.trackingURL?.dpSuccess,
        impressions = this.trackingURL?.impressions,
        installFails = this.trackingURL?.installFails,
        installSuccess = this.trackingURL?.installSuccess,
        commons = this.trackingURL?.commons,
        requestId = requestId,
        trackingId = trackingId,
    )
}
