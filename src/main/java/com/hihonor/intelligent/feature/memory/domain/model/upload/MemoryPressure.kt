/*
 * Score summary with average, maximum and minimum values plus a Long time field.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryPressure(
    val avgScore: Int,
    val maxScore: Int,
    val minScore: Int,
    val time: Long,
)
