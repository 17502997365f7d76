package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用详细信息类数据类。
 *
 * 用于定义应用详细信息类数据类，包含应用详细信息的相关参数。
 * 应用详细信息类说明
 *
 * @param appPkgName 服务包名
 * @param landingPageUrl    落地页地址
 * @param deepLinkAfterRecall deepLink
 */
@JsonClass(generateAdapter = true)
data class AppInfoForPreloadInfo(
    @Json(name = "appPkgName")
    val appPkgName: String? = null,
    @Json(name = "landingPageUrl")
    val landingPageUrl: String? = null,
    @Json(name = "deepLinkAfterRecall")
    val deepLinkAfterRecall: DeepLinkAfterRecall? = null,
)
