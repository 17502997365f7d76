/*
 * Holds one blood-sugar reading as a single Float value with a timestamp and unit.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBloodSugar(
    val measureValue: Float,
    val time: Long,
    val unit: String,
)
