/*
 * Moshi-mapped location entry in which locType must be present and the other two fields may be
 * null.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfoJson(
    @Json(name = "locType") val locType: String,
    @Json(name = "locIndex") val locIndex: Int?,
    @Json(name = "locKey") val locKey: String?
)
