/*
 * Push monitoring data with an optional trackList of PushTrackListJson entries and an optional
 * adCommonTracks string list, both defaulting to null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PushMonitorInfoJson(
    @Json(name = "trackList")
    public val trackList: List<PushTrackListJson>? = null,
    @Json(name = "adCommonTracks")
    public val adCommonTracks: List<String>? = null
)
