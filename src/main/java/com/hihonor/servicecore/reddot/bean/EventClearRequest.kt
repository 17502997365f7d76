package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonClass

//操作数据清除请求信息
@JsonClass(generateAdapter = true)
data class EventClearRequest(
    val activityInfo: List<DelActivityInfo>,
    val delReason: String
)
