package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 投放的广告对应的应用信息
 *
 * @param appPkgName 广告应用包名
 * @param landingPageUrl 跳转的落地页地址（H5页面）
 * @param deepLinkAfterRecall 应用信息的跳转deepLink
 */
@JsonClass(generateAdapter = true)
data class AdvertiseAppInfoForPreloadInfoJson(
    @Json(name = "appPkgName") val appPkgName: String? = null,
    @Json(name = "landingPageUrl") val landingPageUrl: String? = null,
    @Json(name = "deepLinkAfterRecall") val deepLinkAfterRecall: AdvertiseDeepLinkAfterRecallJson? = null,
)
