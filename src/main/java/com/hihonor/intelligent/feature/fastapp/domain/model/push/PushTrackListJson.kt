/*
 * Holds one tracking entry read from JSON, with every field optional and null by default; Moshi
 * code generation produces PushTrackListJsonJsonAdapter for it.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTrackListJson(
    @Json(name = "eventType") val eventType: String? = null,
    @Json(name = "protocol") val protocol: Double? = null,
    @Json(name = "trackUrl") val trackUrl: String? = null,
    @Json(name = "trackType") val trackType: String? = null,
)
