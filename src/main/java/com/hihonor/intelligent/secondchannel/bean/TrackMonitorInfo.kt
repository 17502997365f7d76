/*
 * One monitoring record sent inside SecChannelReportRequest.monitorInfos; all four fields,
 * including the event time, are non-null strings named as in JSON.
 */
package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackMonitorInfo(
    /**
     * 二方监测ID
     */
    @Json(name = "eventId")
    val eventId: String,
    /**
     * 用户设备唯一标识
     */
    @Json(name = "uuid")
    val uuid: String,
    /**
     * 数据监测的时间
     */
    @Json(name = "eventTime")
    val eventTime: String,
    /**
     * 监测数据原文
     */
    @Json(name = "data")
    val data: String
)
