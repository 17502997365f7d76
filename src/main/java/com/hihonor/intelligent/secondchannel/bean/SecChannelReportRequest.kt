/*
 * Request body carrying the list of TrackMonitorInfo records under monitorInfos.
 */
package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SecChannelReportRequest(
    @Json(name = "monitorInfos")
    val monitorInfos: List<TrackMonitorInfo>
)
