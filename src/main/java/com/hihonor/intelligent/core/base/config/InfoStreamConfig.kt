/*
 * Moshi-mapped config with two optional strings that default to null, so Moshi can use a generated
 * adapter.
 */
package com.hihonor.intelligent.core.base.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoStreamConfig(
    @Json(name = "distancePercent") val distancePercent: String? = null,
    @Json(name = "entryStyle") val entryStyle: String? = null
)
