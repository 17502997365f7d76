/*
 * Holds tracking data read from JSON: a list of TrackList items, two free-form values and a
 * string, each nullable and defaulting to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class MonitorInfo (
    @Json(name = "trackList")
    val trackList: List<TrackList>?=null,
    @Json(name = "adCommonTracks")
    val adCommonTracks:Any?=null,
    @Json(name = "jsEngineEvents")
    val jsEngineEvents:Any?=null,
    @Json(name = "trackData")
    val trackData: String?=null,
) : Serializable
