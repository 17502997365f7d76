/*
 * Maps push JSON to a message through a Moshi-generated adapter, where the messageSource string
 * picks which one of three payload fields carries the content. checkValid and the four getters
 * each branch on the same three source literals and read only the matching payload. Fields that
 * don't match the source are ignored. notifyStyles and groupStrategy are mutable, so holders of
 * one instance share any change to them.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送消息体 DTO (Data Transfer Object)。
 *
 * 该模型用于序列化和反序列化推送消息的 JSON 数据，并通过 Moshi 进行解析。
 *
 * 设计要点:
 * 1. 针对不同的业务场景（messageSource），采用了不同的强类型专用字段。
 * 2. 包含 notifyStyles 集合和 [GroupStrategy] 配置。
 */
@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "messageSource") val messageSource: String?,
    @Json(name = "honorboardFastServiceBigPicMessage") val honorboardFastServiceBigPicMessage: HonorboardFastServiceBigPicMessage?,
    @Json(name = "honorboardFastServiceRightSmallPicMessage") val honorboardFastServiceRightSmallPicMessage: HonorboardFastServiceRightSmallPicMessage?,
    @Json(name = "honorboardFastServicePureTextMessage") val honorboardFastServicePureTextMessage: HonorboardFastServicePureTextMessage?,
    @Json(name = "batchId") val batchId: String?,
    @Json(name = "biTag") val biTag: String?,
    @Json(name = "reportInfo") val reportInfo: String?,
    @Json(name = "notifyStyles") var notifyStyles: List<String>?,
    @Json(name = "groupStrategy") var groupStrategy: GroupStrategy?
) {
    /**
     * 检查当前的推送消息模型是否有效。
     *
     * 验证逻辑执行以下核心检查：
     * 1. `messageSource` 必须存在。
     * 2. 必须存在与 `messageSource` 对应的专用消息载荷字段且其自身有效 (例如, `messageSource` 为
     *    "honorboardFastServiceBigPic" 时, `honorboardFastServiceBigPicMessage` 必须非空)。
     * 3. `reportInfo` 字段必须存在且非空。
     *
     * 任何一条检查失败，都会使此方法返回 `false`。
     *
     * @return `true` 如果模型通过所有有效性检查, 否则为 `false`。
     */
    fun checkValid(): Boolean {
        // 1. Check messageSource
        if (messageSource == null) return false

        // 2. Check dedicated message object based on source
        val specificMessageIsValid = when (messageSource) {
            "honorboardFastServiceBigPic" -> honorboardFastServiceBigPicMessage?.checkValid() == true
            "honorboardFastServiceRightSmallPic" -> honorboardFastServiceRightSmallPicMessage?.checkValid() == true
            "honorboardFastServicePureText" -> honorboardFastServicePureTextMessage?.checkValid() == true
            else -> false
        }
        // The safe call plus "== true" turns a missing payload into false. Example: source
        // "honorboardFastServicePureText" with only the big-picture payload filled in fails here,
        // as does any unknown source string.
        if (!specificMessageIsValid) return false

        // 3. Check reportInfo
        if (reportInfo.isNullOrEmpty()) return false

        // Reaching this point means the source, its matching payload and reportInfo all passed.
        // batchId, biTag, notifyStyles and groupStrategy are never checked, so they may still be
        // null on a valid message.
        return true
    }

    /**
     * 获取不同消息的 bizCode
     */
    fun getBizCode(): String? {
        // These branches match the ones in checkValid. A new source must be added to all five when
        // blocks, or a message that passes validation will return null here.
        return when (messageSource) {
            "honorboardFastServiceBigPic" -> honorboardFastServiceBigPicMessage?.bizCode
            "honorboardFastServiceRightSmallPic" -> honorboardFastServiceRightSmallPicMessage?.bizCode
            "honorboardFastServicePureText" -> honorboardFastServicePureTextMessage?.bizCode
            else -> null
        }
    }

    /**
     * 获取不同类型消息的 contentUrl
     */
    fun getContentUrl(): String? {
        // Returns null for an unknown source or a missing matching payload, just like the other
        // getters.
        return when (messageSource) {
            "honorboardFastServiceBigPic" -> honorboardFastServiceBigPicMessage?.contentUrl
            "honorboardFastServiceRightSmallPic" -> honorboardFastServiceRightSmallPicMessage?.contentUrl
            "honorboardFastServicePureText" -> honorboardFastServicePureTextMessage?.contentUrl
            else -> null
        }
    }

    /**
     * 获取不同类型消息的 messageInstanceId
     */
    fun getMessageInstanceId(): String? {
        // Null can also mean the payload exists but holds no instance id, because checkValid is
        // the only check on payload contents.
        return when (messageSource) {
            "honorboardFastServiceBigPic" -> honorboardFastServiceBigPicMessage?.messageInstanceId
            "honorboardFastServiceRightSmallPic" -> honorboardFastServiceRightSmallPicMessage?.messageInstanceId
            "honorboardFastServicePureText" -> honorboardFastServicePureTextMessage?.messageInstanceId
            else -> null
        }
    }

    /**
     * 获取不同类型消息的 serviceId
     */
    fun getServiceId(): String? {
        // Uses the same source dispatch as getBizCode, reading serviceId from whichever payload
        // messageSource selects.
        return when (messageSource) {
            "honorboardFastServiceBigPic" -> honorboardFastServiceBigPicMessage?.serviceId
            "honorboardFastServiceRightSmallPic" -> honorboardFastServiceRightSmallPicMessage?.serviceId
            "honorboardFastServicePureText" -> honorboardFastServicePureTextMessage?.serviceId
            else -> null
        }
    }
}
