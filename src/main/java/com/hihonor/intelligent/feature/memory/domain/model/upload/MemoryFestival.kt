/*
 * Holds a festival's date, name and day count; only daysToCurrentDay has a default, null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryFestival(
    val date: Long?,
    val daysToCurrentDay: Int? = null,
    val name: String?,
)
