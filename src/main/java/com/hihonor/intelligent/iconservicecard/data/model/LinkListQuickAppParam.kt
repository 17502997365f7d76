package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 拉起参数(快应用)
 */
@JsonClass(generateAdapter = true)
data class LinkListQuickAppParam(
    /**
     * 待拉起应用名称
     */
    @Json(name = "appName")
    val appName: String? = null,
    /**
     * 最低可拉起该应用的OS版本号
     */
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    /**
     * 最低可拉起该应用的应用版本号
     */
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    /**
     * 拉起应用的外链或scheme链接
     */
    @Json(name = "deepLink")
    val deepLink: String? = null,
    /**
     * 待拉起应用包名
     */
    @Json(name = "pkgName")
    val pkgName: String? = null,
)
