/*
 * Holds an optional healthStatus code, serialized through Moshi.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBatteryState(
    val healthStatus: Int? = null
)
