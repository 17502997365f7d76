package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 文件说明：跳转链接JSON数据类。
 * 用于反序列化 JSON 跳转链接信息。
 * @param deepLink 跳转链接。
 * @param actionType 跳转类型。
 * @param appName 应用名称。
 * @param pkgName 包名。
 * @param minVersionCode 最小版本号。
 * @param minAndroidApiLevel 最小安卓版本号。
 * @param minPlatformVersion 最小平台版本。
 * @param parameters 参数。
 */
@JsonClass(generateAdapter = true)
data class SkipUrlsJson(
    @Json(name = "deepLink") val deepLink: String,
    @Json(name = "actionType") val actionType: Int,
    @Json(name = "appName") val appName: String,
    @Json(name = "pkgName") val pkgName: String,
    @Json(name = "minVersionCode") val minVersionCode: String,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String,
    @Json(name = "parameters") val parameters: String
)
