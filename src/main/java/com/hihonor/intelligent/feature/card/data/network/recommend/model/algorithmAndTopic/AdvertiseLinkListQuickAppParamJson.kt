package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位链接列表json模型
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkListQuickAppParamJson(
    /**
     * 快应用的名字
     */
    @Json(name = "appName")
    val appName: String? = null,
    /**
     * 跳转到的组件支持的平台最小版本号
     */
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    /**
     * 跳转到的组件所需要的最小版本号PackageInfo.versionCode
     */
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    /**
     * 跳转深链
     */
    @Json(name = "deepLink")
    val deepLink: String? = null,
    /**
     * 应用使用的包名
     */
    @Json(name = "pkgName")
    val pkgName: String? = null,
)
