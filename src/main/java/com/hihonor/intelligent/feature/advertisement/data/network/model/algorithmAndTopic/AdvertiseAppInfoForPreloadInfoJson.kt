package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic.AdvertiseDeepLinkAfterRecallJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告应用预加载信息json类
 */
@JsonClass(generateAdapter = true)
data class AdvertiseAppInfoForPreloadInfoJson(
    @field:Json(name = "appPkgName")
    val appPkgName: String? = null, // 包名
    @field:Json(name = "landingPageUrl")
    val landingPageUrl: String? = null, // http地址
    @field:Json(name = "deepLinkAfterRecall")
    val deepLinkAfterRecall: AdvertiseDeepLinkAfterRecallJson? = null
)
