package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 统一模型节点类AppInfoForUpdater
 *
 */
@JsonClass(generateAdapter = true)
data class AppInfoForUpdater(
    /**
     * 应用名称
     */
    @Json(name = "appName")
    val appName: String?,
    /**
     * 包名
     */
    @Json(name = "appPkgName")
    val appPkgName: String?,
    /**
     * 应用图标
     */
    @Json(name = "appIcon")
    val appIcon: String?,
    /**
     * apk包大小
     */
    @Json(name = "apkSize")
    val apkSize: String?,
    /**
     * apk包版本
     */
    @Json(name = "apkVersion")
    val apkVersion: String?,
    /**
     * 官网，可选
     */
    @Json(name = "officialWebsiteUrl")
    val officialWebsiteUrl: String?,
    /**
     * apk下载地址
     */
    @Json(name = "apkDownloadUrl")
    val apkDownloadUrl: String?,
    /**
     * apk签名
     */
    @Json(name = "apkSign")
    val apkSign: String?,
    /**
     * sdk使用方
     */
    @Json(name = "sdkUser")
    val sdkUser: String?,
    /**
     * 应用落地页
     */
    @Json(name = "landingPageUrl")
    val landingPageUrl: String?,
    /**
     * 隐私条约地址
     */
    @Json(name = "privacyPageUrl")
    val privacyPageUrl: String?,
    /**
     * 申请权限列表
     */
    @Json(name = "permissions")
    val permissions: List<String>?,
    /**
     * 权限说明
     */
    @Json(name = "permissionsUrl")
    val permissionsUrl: String?
)
