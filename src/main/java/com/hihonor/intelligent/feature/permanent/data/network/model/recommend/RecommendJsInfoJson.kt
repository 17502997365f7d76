package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JS卡片信息
 */
@JsonClass(generateAdapter = true)
data class RecommendJsInfoJson(
    /**
     * js卡片最低支持的平台版本
     */
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    /**
     * rpk链接地址
     */
    @Json(name = "rpkDownloadUrl")
    val rpkDownloadUrl: String? = null,
    /**
     * js卡片体验的链接地址
     */
    @Json(name = "showUrl")
    val showUrl: String? = null,
    /**
     * js卡片体验的包名
     */
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    /**
     * 版本号
     */
    @Json(name = "versionCode")
    val versionCode: String? = null
)
