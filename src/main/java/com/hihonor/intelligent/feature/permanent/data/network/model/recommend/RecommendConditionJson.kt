package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐配置条件值
 */
@JsonClass(generateAdapter = true)
data class RecommendConditionJson(
    /**
     * 当前时段的起始时间段列表
     */
    @Json(name = "timeRanges")
    val timeRanges: List<RecommendConditionTimeRangeJson>? = null
)
