/*
 * Holds a countdown's date and name, plus an optional day count.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryCountdown(
    val date: Long?,
    val daysToCurrentDay: Int? = null,
    val name: String?
)
