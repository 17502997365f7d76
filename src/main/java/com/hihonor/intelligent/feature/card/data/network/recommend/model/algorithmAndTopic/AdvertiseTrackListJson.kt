/*
 * Describes one tracking entry read from JSON: three optional strings and a numeric protocol
 * value, all defaulting to null.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseTrackListJson(
    @Json(name = "eventType")
    val eventType: String? = null,
    @Json(name = "protocol")
    val protocol: Double? = null,
    @Json(name = "trackUrl")
    val trackUrl: String? = null,
    @Json(name = "trackType")
    val trackType: String? = null,
)
