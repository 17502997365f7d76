package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用详细信息类数据类。
 *
 * 用于定义应用详细信息类数据类，包含应用详细信息的相关参数。
 * 应用详细信息类说明
 *
 * @param appName 服务名称
 * @param appPkgName    服务包名
 * @param appIcon    应用图标
 * @param apkSize    apk包体大小
 * @param apkVersion apk版本
 * @param officialWebsiteUrl 官网地址
 * @param apkDownloadUrl apk下载地址
 * @param apkSign apk签名
 * @param sdkUser   唤起服务使用的sdk
 * @param landingPageUrl 落地页地址
 */
@JsonClass(generateAdapter = true)
data class AppInfoForUpdaterInfo(
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "appPkgName")
    val appPkgName: String? = null,
    @Json(name = "appIcon")
    val appIcon: String? = null,
    @Json(name = "apkSize")
    val apkSize: Long? = null,
    @Json(name = "apkVersion")
    val apkVersion: String? = null,
    @Json(name = "officialWebsiteUrl")
    val officialWebsiteUrl: String? = null,
    @Json(name = "apkDownloadUrl")
    val apkDownloadUrl: String? = null,
    @Json(name = "apkSign")
    val apkSign: String? = null,
    @Json(name = "sdkUser")
    val sdkUser: String? = null,
    @Json(name = "landingPageUrl")
    val landingPageUrl: String? = null,
)
