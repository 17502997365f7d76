package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 投放的广告对应的应用信息
 *
 * @param appName 应用名称
 * @param appPkgName 广告应用包名
 * @param appIcon 应用icon
 * @param apkSize 应用安装包大小
 * @param apkVersion 安装包版本
 * @param officialWebsiteUrl 官网地址（H5页面）
 * @param apkDownloadUrl 下载地址
 * @param apkSign 分发sign校验字段
 * @param sdkUser SDK调用者
 * @param landingPageUrl 跳转的落地页地址（H5页面）
 * @param privacyPageUrl 隐私政策页面地址（H5页面）
 * @param permissions 应用需要的权限列表
 * @param permissionsUrl 应用权限页面URL
 * @param developerName 开发者名称
 * @param introUrl 应用介绍页面URL
 */
@JsonClass(generateAdapter = true)
data class AdvertiseAppInfoForUpdaterInfoJson(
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
    @Json(name = "privacyPageUrl") val privacyPageUrl: String? = null,
    @Json(name = "permissions") val permissions: List<String>? = null,
    @Json(name = "permissionsUrl") val permissionsUrl: String? = null,
    @Json(name = "developerName") val developerName: String? = null,
    @Json(name = "introUrl") val introUrl: String? = null,
)
