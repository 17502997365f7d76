/*
 * Holds four non-null values: a day count, two Doubles and a unit string.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryWaterClock(
    val totalDays: Int,
    val targetValue: Double,
    val waterFinishedValue: Double,
    val unit: String,
)
