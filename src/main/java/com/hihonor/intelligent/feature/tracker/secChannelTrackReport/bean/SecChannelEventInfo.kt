package com.hihonor.intelligent.feature.tracker.secChannelTrackReport.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 事件信息
 */
@JsonClass(generateAdapter = true)
internal data class SecChannelEventInfo(
    @Json(name = "eventId") val eventId: String,
    @Json(name = "eventType") val eventType: String?,
    /**
     * 实时上报
     */
    @Json(name = "isReportNow")
    val isReportNow: Boolean = false,
)
