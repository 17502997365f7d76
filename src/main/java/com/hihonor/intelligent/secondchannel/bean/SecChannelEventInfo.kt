package com.hihonor.intelligent.secondchannel.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 事件的统一上报实体类
@JsonClass(generateAdapter = true)
data class SecChannelEventInfo(
    /**
     * 事件ID
     */
    @Json(name = "eventId") val eventId: String,
    /**
     * 事件分类
     */
    @Json(name = "eventType") val eventType: String?,
    /**
     * 是否优先上报，默认为false
     */
    @Json(name = "isReportNow") val isReportNow: Boolean = false
)
