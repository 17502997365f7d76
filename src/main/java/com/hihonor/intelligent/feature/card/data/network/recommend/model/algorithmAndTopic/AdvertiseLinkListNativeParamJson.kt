package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位链接列表json模型
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkListNativeParamJson(
    /**
     * 应用的名字
     */
    @Json(name = "appName")
    val appName: String? = null,
    /**
     * 跳转到的Android最小API级别
     */
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    /**
     * 跳转到的应用所需要的最小版本号PackageInfo.versionCode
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
