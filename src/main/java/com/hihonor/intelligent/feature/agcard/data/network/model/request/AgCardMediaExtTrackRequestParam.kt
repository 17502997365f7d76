/*
 * Holds the optional expIds string that is nested under trackExt; it defaults to null when absent.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardMediaExtTrackRequestParam(
    @Json(name = "expIds")
    val expIds: String? = null,
)
