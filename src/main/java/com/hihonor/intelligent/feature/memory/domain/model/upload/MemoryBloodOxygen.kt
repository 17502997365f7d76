/*
 * Holds one blood-oxygen summary, made of average, maximum and minimum readings, with a timestamp
 * and unit.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBloodOxygen(
    val avgValue: Int,
    val maxValue: Int,
    val minValue: Int,
    val time: Long,
    val unit: String,
)
