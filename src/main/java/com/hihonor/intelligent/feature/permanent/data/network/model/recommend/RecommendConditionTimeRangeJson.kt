package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 时间范围
 */
@JsonClass(generateAdapter = true)
data class RecommendConditionTimeRangeJson(
    /**
     * 起始时间
     */
    @Json(name = "startTime")
    val startTime: String,
    /**
     * 截止时间
     */
    @Json(name = "endTime")
    val endTime: String
)
