/*
 * Holds one blood-pressure summary: average, maximum and minimum of both high and low pressure,
 * plus a timestamp and unit.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBloodPressure(
    val averageHighPressure: Int,
    val averageLowPressure: Int,
    val maxHighPressure: Int,
    val maxLowPressure: Int,
    val minHighPressure: Int,
    val minLowPressure: Int,
    val time: Long,
    val unit: String,
)
