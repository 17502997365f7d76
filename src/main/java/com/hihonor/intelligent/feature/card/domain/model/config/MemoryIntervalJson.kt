/*
 * Moshi-serialized interval entry of three optional strings, memory, min and max, each defaulting
 * to null.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryIntervalJson(
    @Json(name = "memory")
    val memory: String? = null,
    @Json(name = "min")
    val min: String? = null,
    @Json(name = "max")
    val max: String? = null,
)
