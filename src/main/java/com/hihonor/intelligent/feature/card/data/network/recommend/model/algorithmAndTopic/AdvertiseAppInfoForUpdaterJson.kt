package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 内容商业广告应用更新、热更的应用数据结构
 */
@JsonClass(generateAdapter = true)
data class AdvertiseAppInfoForUpdaterJson(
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
