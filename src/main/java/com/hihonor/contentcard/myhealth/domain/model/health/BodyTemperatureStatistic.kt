package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

/**
 * 体温统计类
 */
@JsonClass(generateAdapter = true)
data class BodyTemperatureStatistic(
    val timestamp: Long = 0L,
    // 平均体温
    var avgValue: Float = 0.0f,
    // 最大体温
    var maxValue: Float = 0.0f,
    // 最小体温
    var minValue: Float = 0.0f
)
