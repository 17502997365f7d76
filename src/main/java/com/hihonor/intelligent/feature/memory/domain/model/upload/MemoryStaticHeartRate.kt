/*
 * Immutable record of three Int resting values, a Long time and a unit string, with a Moshi
 * adapter requested for it.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryStaticHeartRate(

    val maxRestingValue: Int,

    val minRestingValue: Int,

    val restingAveValue: Int,

    val time: Long,

    val unit: String

)
