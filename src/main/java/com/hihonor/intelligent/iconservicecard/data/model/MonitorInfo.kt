package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 监控信息对象。
 *
 * @property trackList 跟踪列表。
 * @property adCommonTracks 广告通用跟踪列表。
 */
@JsonClass(generateAdapter = true)
public data class MonitorInfo(
    @Json(name = "trackList") val trackList: List<TrackList>?=null,
    @Json(name = "adCommonTracks") val adCommonTracks: List<String>?=null
)
