package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位
 *
 * @property bizCode 广告位ID
 * @property hasMore 是否有更多
 * @property resources 广告内容
 */
@JsonClass(generateAdapter = true)
data class AdvertiseCardJson(
    @Json(name = "bizCode") val bizCode: String? = null,
    @Json(name = "hasMore") val hasMore: Boolean? = null,
    @Json(name = "resources") val resources: List<AdvertiseResourceJson>? = null
)
