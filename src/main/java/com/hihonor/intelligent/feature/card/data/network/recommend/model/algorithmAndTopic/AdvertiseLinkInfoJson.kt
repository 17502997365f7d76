package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import hiboard.Json
import hiboard.JsonClass

/**
 * 广告唤端信息
 */
@JsonClass(generateAdapter = true)
data class AdvertiseLinkInfoJson(
    @Json(name = "linkList")
    val linkList: List<AdvertiseLinkListJson>? = null
)
