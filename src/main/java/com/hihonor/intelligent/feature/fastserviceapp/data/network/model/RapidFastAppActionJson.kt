package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 对应远程服务中 skipUrls 列表的单项动作配置。
 */
@JsonClass(generateAdapter = true)
data class RapidFastAppActionJson(
    @Json(name = "actionType")
    val actionType: String?, // 动作类型
    @Json(name = "deepLink")
    val deeplink: String?, // 跳转 Deeplink
    @Json(name = "appName")
    val appName: String?, // 应用名
    @Json(name = "pkgName")
    val pkgName: String?, // 应用包名
    @Json(name = "minVersionCode")
    val minVersionCode: String?, // 最小版本号
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?, // 支持的最小 Android API 等级
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?, // 最小平台版本号
    @Json(name = "parameters")
    val parameters: ParametersJson?, // 动作携带的参数
)
