/*
 * Holds one app entry as read from a JSON response. Each field is an optional string stored under
 * the same key name in JSON, except isAdRecommend, which is a non-null flag that defaults to
 * false. Moshi builds instances through the adapter that the JsonClass annotation points it to.
 * Because every parameter has a default, a JSON object that lacks any or all keys still yields an
 * instance.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use AgCardAppInfoJsonJsonAdapter for this class instead of
 * reflection. pkgSizeBytes is kept as a string, so any numeric handling is left to callers.
 */
@JsonClass(generateAdapter = true)
data class AgCardAppInfoJson(
    @Json(name = "appId") val appId: String? = null,
    @Json(name = "packageName") val packageName: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "appVersion") val appVersion: String? = null,
    @Json(name = "pkgChannel") val pkgChannel: String? = null,
    @Json(name = "subChannel") val subChannel: String? = null,
    @Json(name = "deeplink") val deeplink: String? = null,
    @Json(name = "iconUrl") val iconUrl: String? = null,
    @Json(name = "appType") val appType: String? = null,
    @Json(name = "isAdRecommend") val isAdRecommend: Boolean = false,
    @Json(name = "landingPageUrl") val landingPageUrl: String? = null,
    @Json(name = "landingPageType") val landingPageType: String? = null,
    @Json(name = "permissionsUrl") val permissionsUrl: String? = null,
    @Json(name = "privacyAgreementUrl") val privacyAgreementUrl: String? = null,
    @Json(name = "homePage") val homePage: String? = null,
    @Json(name = "developerName") val developerName: String? = null,
    @Json(name = "packageUrl") val packageUrl: String? = null,
    @Json(name = "pkgSizeBytes") val pkgSizeBytes: String? = null,
    @Json(name = "pkgSign") val pkgSign: String? = null,
    @Json(name = "pkgType") val pkgType: String? = null,
    @Json(name = "installPkgType") val installPkgType: String? = null,
    @Json(name = "appIntro") val appIntro: String? = null,
    @Json(name = "introUrl") val introUrl: String? = null
)
