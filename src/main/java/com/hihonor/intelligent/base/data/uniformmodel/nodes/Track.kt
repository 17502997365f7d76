/*
 * One tracking entry made of an event type, a numeric protocol, a URL and a track type, each
 * nullable and read from the JSON key of the same name.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Track(
    @Json(name = "eventType")
    val eventType: String?,
    @Json(name = "protocol")
    val protocol: Double?,
    @Json(name = "trackUrl")
    val trackUrl: String?,
    @Json(name = "trackType")
    val trackType: String?
)
