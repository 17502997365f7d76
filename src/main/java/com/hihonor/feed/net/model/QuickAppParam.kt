package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 *快应用参数
 */
@JsonClass(generateAdapter = true)
data class QuickAppParam(
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "deepLink")
    val deepLink: String?,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @Json(name = "minVersionCode")
    val minVersionCode: String?,//最小RPK版本，返回格式为string
    @Json(name = "pkgName")
    val pkgName: String?
) : Serializable
