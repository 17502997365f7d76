package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *Recommend推荐服务的Json解析实体类
 */
@JsonClass(generateAdapter = true)
data class RecommendConditionJson(
    @Json(name = "timeRanges")
    val timeRanges: List<RecommendConditionTimeRangeJson>? = null
)
