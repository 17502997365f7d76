/*
 * Holds four walking figures, each nullable, so any of them may be absent.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryWalking(
    val distance: Int?,
    val sportTime: Int?,
    val stepCadence: Int?,
    val time: Long?,
)
