package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息体（推送）
 *
 * @property messageInstanceId 消息ID
 * @property messageContent 消息内容
 */
@JsonClass(generateAdapter = true)
data class ConfigPushMessage(
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "messageContent") val messageContent: MessageContent?,
)
