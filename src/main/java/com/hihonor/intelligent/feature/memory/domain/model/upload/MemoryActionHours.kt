/*
 * Holds a summed value, its target, a unit and a time, serialized through Moshi.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryActionHours(
    val sumValueTarget: Int,
    val sumValue: Int,
    val time: Long,
    val unit: String
)
