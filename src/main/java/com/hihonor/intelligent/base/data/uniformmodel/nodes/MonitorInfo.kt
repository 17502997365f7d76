/*
 * Moshi model of two nullable lists, trackList of Track and adCommonTracks of strings, keyed by
 * those JSON names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitorInfo(
    @field:Json(name = "trackList")
    val trackList: List<Track>?,
    @field:Json(name = "adCommonTracks")
    val adCommonTracks: List<String>?,
)
