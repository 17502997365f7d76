/*
 * Holds an optional index read from the "locIndex" JSON key.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfo(
    @Json(name = "locIndex")
    val locIndex: Int?
)
