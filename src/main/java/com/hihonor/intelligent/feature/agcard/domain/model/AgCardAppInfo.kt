/*
 * Holds one app or ad entry shown on a card, decoded from JSON by a Moshi-generated adapter, with
 * app, package, landing-page and report-URL fields all optional. A card click goes through
 * reportCardClick, which drops repeated taps and then hands the card's id and click area to the
 * app market executor. Equality and hashing are written by hand over the same field subset, so
 * they stay consistent with each other, and the text form is built by hand too. The only mutable
 * state is isInstalled.
 */
package com.hihonor.intelligent.feature.agcard.domain.model

import com.hihonor.intelligent.appmarketinstallation.preset.AppMarketExecutor
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.squareup.moshi.JsonClass
import java.util.Objects
import unnamed.CardInfo4
import unnamed.toAgCardInfo

/**
 * Every parameter has a default, so the generated adapter can leave out any absent JSON key. A
 * missing string or list stays null, and the Boolean fields fall back to false. As a data class,
 * copy() still carries every field, including those that equality ignores.
 */
@JsonClass(generateAdapter = true)
data class AgCardAppInfo(
    val isShowSkeleton: Boolean = false,
    val requestId: String? = null, //请求Id
    val trackingId: String? = null, //埋点Id
    val adFlag: String? = null, //是否是广告
    val appId: String? = null, //应用id
    val packageName: String? = null, //应用包名
    val appName: String? = null, //应用名
    val appVersion: String? = null, //版本号
    val pkgChannel: String? = null, //分发渠道号
    val subChannel: String? = null, //子渠道ID
    val deeplink: String? = null, //deeplink链接
    val iconUrl: String? = null, //应用图标地址
    val appType: String? = null, //应用类型
    val isAdRecommend: Boolean = false, //是否广告推荐应用
    val landingPageUrl: String? = null, //落地页地址
    val landingPageType: String? = null, //落地页类型
    val permissionsUrl: String? = null, //权限详情地址
    val privacyAgreementUrl: String? = null, //隐私协议
    val homePage: String? = null, //开发者主页
    val developerName: String? = null, //开发者姓名
    val packageUrl: String? = null, //安装包下载地址
    val pkgSizeBytes: String? = null, //安装包大小
    val pkgSign: String? = null, //安装包校验
    val pkgType: String? = null, //包类型
    val installPkgType: String? = null, //安装包类型
    val appIntro: String? = null, //应用简介
    val introUrl: String? = null, //应用介绍页面url
    val adUnitId: String? = null, //广告位Id
    val adId: String? = null, //广告Id
    val adRequestId: String? = null, //广告请求id
    val adType: String? = null, //广告类型
    val mediaId: String? = null, //媒体Id
    val mediaRequestId: String? = null, //媒体请求Id
    val channelInfo: String? = null, //渠道透传字段
    val extraJson: String? = null, //扩展字段
    val impId: String? = null, //广告唯一标识
    val creativeTemplateId: String? = null, //创意模板id
    val title: String? = null, //广告标题
    val expirationTime: String? = null, //过期时间
    val promoteTarget: String? = null, //推广目标
    val clicks: List<String>? = null, //点击上报地址

    val commonFails: List<String>? = null, //安装以外事件上报失败地址
    val downloadFails: List<String>? = null, //下载失败上报地址
    val downloadStarts: List<String>? = null, //下载开始上报地址
    val downloadSuccess: List<String>? = null, //下载成功上报地址
    val dpFails: List<String>? = null, //deeplink失败上报地址
    val dpSuccess: List<String>? = null, //deeplink成功上报地址
    val impressions: List<String>? = null,//展示上报地址
    val installFails: List<String>? = null, //安装失败上报地址
    val installSuccess: List<String>? = null, //安装成功上报地址
    val commons: List<String>? = null, //安装以外事件上报地址
    var isInstalled: Boolean? = false, //是否已安装
) {
    /**
     * 处理卡片点击事件
     */
    fun reportCardClick(card: CardInfo4, clickArea: String) {
        // When DoubleClickUtils.isDoubleClick() returns true, the method returns before anything
        // is forwarded, so that tap produces no performClick call.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }
        // The info passed on is built from card.cardId() alone, plus clickArea. None of this
        // object's own fields reach the executor.
        AppMarketExecutor.getInstance().performClick(
            toAgCardInfo(card.cardId()), clickArea
        )
    }

    // requestId, extraJson and isInstalled take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any other type in one step, because
        // other?.javaClass is null when other is null.
        if (javaClass != other?.javaClass) return false
        // After the class check this cast cannot fail, and it smart-casts other for the field
        // comparisons below.
        other as AgCardAppInfo
        // Fields are compared one at a time with null-safe Kotlin ==, and the first mismatch
        // returns false.
        if (isShowSkeleton != other.isShowSkeleton) return false
        if (trackingId != other.trackingId) return false
        if (adFlag != other.adFlag) return false
        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (appVersion != other.appVersion) return false
        if (appName != other.appName) return false
        if (pkgChannel != other.pkgChannel) return false
        if (subChannel != other.subChannel) return false
        if (iconUrl != other.iconUrl) return false
        if (deeplink != other.deeplink) return false
        if (appType != other.appType) return false
        if (isAdRecommend != other.isAdRecommend) return false
        if (landingPageUrl != other.landingPageUrl) return false
        if (landingPageType != other.landingPageType) return false
        if (permissionsUrl != other.permissionsUrl) return false
        if (privacyAgreementUrl != other.privacyAgreementUrl) return false
        if (homePage != other.homePage) return false
        if (developerName != other.developerName) return false
        if (packageUrl != other.packageUrl) return false
        if (pkgSizeBytes != other.pkgSizeBytes) return false
        if (pkgSign != other.pkgSign) return false
        if (pkgType != other.pkgType) return false
        if (installPkgType != other.installPkgType) return false
        if (appIntro != other.appIntro) return false
        if (introUrl != other.introUrl) return false
        if (adUnitId != other.adUnitId) return false
        if (adId != other.adId) return false
        if (adRequestId != other.adRequestId) return false
        if (adType != other.adType) return false
        if (mediaId != other.mediaId) return false
        if (mediaRequestId != other.mediaRequestId) return false
        if (channelInfo != other.channelInfo) return false
        if (impId != other.impId) return false
        if (creativeTemplateId != other.creativeTemplateId) return false
        if (title != other.title) return false
        if (expirationTime != other.expirationTime) return false
        if (promoteTarget != other.promoteTarget) return false
        // List fields compare through List.equals, so order matters and null differs from an empty
        // list. For example, clicks [a, b] against [b, a] returns false, and null against [] also
        // returns false.
        if (clicks != other.clicks) return false
        if (commonFails != other.commonFails) return false
        if (downloadFails != other.downloadFails) return false
        if (downloadStarts != other.downloadStarts) return false
        if (downloadSuccess != other.downloadSuccess) return false
        if (dpFails != other.dpFails) return false
        if (dpSuccess != other.dpSuccess) return false
        if (impressions != other.impressions) return false
        if (installFails != other.installFails) return false
        if (installSuccess != other.installSuccess) return false
        if (commons != other.commons) return false
        // Because isInstalled is outside the comparison, setting it on a stored instance leaves
        // that instance equal to a copy taken before the change.
        return true
    }

    override fun hashCode(): Int {
        // Hashes exactly the fields that equals compares, which keeps equal instances hashing
        // equal, so a field added to one method must be added to the other. Null fields contribute
        // 0 to the hash. Since the mutable isInstalled is excluded, changing it does not shift an
        // instance's bucket in a HashSet or HashMap.
        return Objects.hash(
            isShowSkeleton, trackingId, adFlag, appId, packageName, appVersion, appName, pkgChannel,
            subChannel, iconUrl, deeplink, appType, isAdRecommend, landingPageUrl, landingPageType,
            permissionsUrl, privacyAgreementUrl, homePage, developerName, packageUrl, pkgSizeBytes,
            pkgSign, pkgType, installPkgType, appIntro, introUrl, adUnitId, adId, adRequestId, adType,
            mediaId, mediaRequestId, channelInfo, impId, creativeTemplateId, title, expirationTime,
            promoteTarget, clicks, commonFails, downloadFails, downloadStarts, downloadSuccess, dpFails,
            dpSuccess, impressions, installFails, installSuccess, commons
        )
    }

    // trackingId is left out of the text form
    override fun toString(): String {
        // List fields render through their own toString, for example clicks=[u1, u2], and null
        // fields print as null. requestId, extraJson and isInstalled appear here although equality
        // skips them, so two equal instances can print differently.
        return "AgCardAppInfo(isShowSkeleton=$isShowSkeleton, requestId=$requestId, adFlag=$adFlag, appId=$appId" +
            ", packageName=$packageName, appName=$appName, appVersion=$appVersion, pkgChannel=$pkgChannel" +
            ", subChannel=$subChannel, deeplink=$deeplink, iconUrl=$iconUrl, appType=$appType" +
            ", isAdRecommend=$isAdRecommend, landingPageUrl=$landingPageUrl, landingPageType=$landingPageType" +
            ", permissionsUrl=$permissionsUrl, privacyAgreementUrl=$privacyAgreementUrl, homePage=$homePage" +
            ", developerName=$developerName, packageUrl=$packageUrl, pkgSizeBytes=$pkgSizeBytes, pkgSign=$pkgSign" +
            ", pkgType=$pkgType, installPkgType=$installPkgType, appIntro=$appIntro, introUrl=$introUrl" +
            ", adUnitId=$adUnitId, adId=$adId, adRequestId=$adRequestId, adType=$adType, mediaId=$mediaId" +
            ", mediaRequestId=$mediaRequestId, channelInfo=$channelInfo, extraJson=$extraJson, impId=$impId" +
            ", creativeTemplateId=$creativeTemplateId, title=$title, expirationTime=$expirationTime" +
            ", promoteTarget=$promoteTarget, clicks=$clicks, commonFails=$commonFails, downloadFails=$downloadFails" +
            ", downloadStarts=$downloadStarts, downloadSuccess=$downloadSuccess, dpFails=$dpFails" +
            ", dpSuccess=$dpSuccess, impressions=$impressions, installFails=$installFails" +
            ", installSuccess=$installSuccess, commons=$commons, isInstalled=$isInstalled)"
    }
}
