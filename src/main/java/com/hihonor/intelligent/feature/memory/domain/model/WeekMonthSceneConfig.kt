package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 周月摘要开关场景配置
 */
@JsonClass(generateAdapter = true)
data class WeekMonthSceneConfig(
    @Json(name = "weekSummary")
    val weekSummary: Boolean,

    @Json(name = "monthSummary")
    val monthSummary: Boolean,
)
