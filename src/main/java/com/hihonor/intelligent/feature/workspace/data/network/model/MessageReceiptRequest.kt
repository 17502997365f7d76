package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息回执上报请求类
 *
 */
@JsonClass(generateAdapter = true)
data class MessageReceiptRequest(
    @Json(name = "media")
    val media: String,
    @Json(name = "statuses")
    val statuses: List<StatusJson>,
)
