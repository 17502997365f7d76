package com.hihonor.intelligent.feature.tracker.secChannelTrackReport.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单事件信息
 */
@JsonClass(generateAdapter = true)
internal data class TrackMonitorInfo(
    @Json(name = "eventId") val eventId: String,
    @Json(name = "uuid") val uuid: String,
    @Json(name = "eventTime") val eventTime: String,
    @Json(name = "data") val data: String,
)
