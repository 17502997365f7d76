package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Push 消息
 */
@JsonClass(generateAdapter = true)
data class PushMessage(
    // 消息来源
    @Json(name = "messageSource") val messageSource: String?,
    // 消息体
    @Json(name = "message") val message: HonorBoardMineMessage?,
    @Json(name = "batchId") val batchId: String?,
    // 数据标识信息
    @Json(name = "biTag") val biTag: String?,
    // 数据透传
    @Json(name = "reportInfo") val reportInfo: String?,
) {
    /**
     * 获取消息实例ID
     *
     * @return 消息实例ID，消息为空时返回 null
     */
    fun getMessageText(): String? = if (message?.messageInstanceId != null) message.messageInstanceId else null

    /**
     * 判断消息是否有效
     *
     * @return 是否有效
     */
    fun isValid(): Boolean = messageSource != null && message?.isDisplayable() == true
}
