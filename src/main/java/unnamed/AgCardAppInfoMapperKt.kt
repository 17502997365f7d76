package unnamed

import com.hihonor.intelligent.feature.agcard.data.network.model.response.AgCardMaterialAppJson
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo

/**
 * Returns null when appInfo is absent, so entries without app details are dropped; requestId and
 * trackingId come from the caller, not from this JSON.
 */
internal fun AgCardMaterialAppJson.toAgCardAppInfo(
    requestId: String,
    trackingId: String?,
): AgCardAppInfo? = this.appInfo?.let { appInfo ->
    val adFlag = this.adFlag
    // adFlag comes from the outer material, not appInfo. A missing adAppReport leaves every ad
    // field null and a missing trackingUrl every tracking list null; neither makes the result
    // null.
    AgCardAppInfo(
        adFlag = adFlag,
        appId = appInfo.appId,
        packageName = appInfo.packageName,
        name = appInfo.appName,
        version = appInfo.appVersion,
        pkgChannel = appInfo.pkgChannel,
        subChannel = appInfo.subChannel,
        deepLink = appInfo.deeplink,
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
        packageSize = appInfo.pkgSizeBytes,
        packageSign = appInfo.pkgSign,
        packageType = appInfo.pkgType,
        installPackageType = appInfo.installPkgType,
        intro = appInfo.appIntro,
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
        clicks = this.trackingUrl?.clicks,
        commonFails = this.trackingUrl?.commonFails,
        downloadFails = this.trackingUrl?.downloadFails,
        downloadStarts = this.trackingUrl?.downloadStarts,
        downloadSuccess = this.trackingUrl?.downloadSuccess,
        dpFails = this.trackingUrl?.dpFails,
        dpSuccess = this.trackingUrl?.dpSuccess,
        impressions = this.trackingUrl?.impressions,
        installFails = this.trackingUrl?.installFails,
        installSuccess = this.trackingUrl?.installSuccess,
        commons = this.trackingUrl?.commons,
        agCardRequestId = requestId,
        trackInfo = trackingId,
    )
}
