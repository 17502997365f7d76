package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告唤端信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkInfoJson(
    @Json(name = "linkList")
    val linkList: List<AdvertiseLinkListJson>? = null
)
