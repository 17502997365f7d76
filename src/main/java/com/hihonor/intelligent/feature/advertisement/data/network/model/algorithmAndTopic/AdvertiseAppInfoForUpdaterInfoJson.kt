package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告应用更新信息json类
 */
@JsonClass(generateAdapter = true)
data class AdvertiseAppInfoForUpdaterInfoJson(
    @field:Json(name = "appName")
    val appName: String? = null, // app名称
    @field:Json(name = "appPkgName")
    val appPkgName: String? = null, // 包名
    @field:Json(name = "appIcon")
    val appIcon: String? = null, // app图标
    @field:Json(name = "apkSize")
    val apkSize: Long? = null, // app大小
    @field:Json(name = "apkVersion")
    val apkVersion: String? = null, // app版本
    @field:Json(name = "officialWebsiteUrl")
    val officialWebsiteUrl: String? = null, // 开发者网址
    @field:Json(name = "apkDownloadUrl")
    val apkDownloadUrl: String? = null, // apk下载地址
    @field:Json(name = "apkSign")
    val apkSign: String? = null, // apk签名
    @field:Json(name = "sdkUser")
    val sdkUser: String? = null, // 第三方sdk名称
    @field:Json(name = "landingPageUrl")
    val landingPageUrl: String? = null // landing page地址
)
