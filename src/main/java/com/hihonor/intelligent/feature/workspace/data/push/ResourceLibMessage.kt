/*
 * Wraps a message instance id and its content; it is valid only when messageContent is present and
 * valid, and messageInstanceId is never checked.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 资源库消息包装结构
 * @property messageInstanceId 消息实例唯一标识
 * @property messageContent 消息内容体
 */
@JsonClass(generateAdapter = true)
data class ResourceLibMessage(
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "messageContent") val messageContent: MessageContent?
) {
    fun isValid(): Boolean {
        return messageContent != null && messageContent.isValid()
    }
}
