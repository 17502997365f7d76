/*
 * Moshi model for an app's push details: name, package, icon, size as a Long, version, website and
 * download URLs, signature, sdkUser and landing page URL. Every property is nullable with a null
 * default, so an absent key simply yields null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushAppInfoForUpdaterInfoJson(
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "appPkgName") val appPkgName: String? = null,
    @Json(name = "appIcon") val appIcon: String? = null,
    @Json(name = "apkSize") val apkSize: Long? = null,
    @Json(name = "apkVersion") val apkVersion: String? = null,
    @Json(name = "officialWebsiteUrl") val officialWebsiteUrl: String? = null,
    @Json(name = "apkDownloadUrl") val apkDownloadUrl: String? = null,
    @Json(name = "apkSign") val apkSign: String? = null,
    @Json(name = "sdkUser") val sdkUser: String? = null,
    @Json(name = "landingPageUrl") val landingPageUrl: String? = null,
)
