/*
 * Holds one message parsed from JSON, where every field is optional, and adds three checks that
 * callers can run before using it. isDisplayable checks that the message has content and an
 * instance id. isIdentifiable checks that both ids are non-empty. isTemplateFilled checks that the
 * template has a title and body.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorBoardMineMessage(
    @Json(name = "contentUrl") val contentUrl: String? = null,
    @Json(name = "messageInstanceId") val messageInstanceId: String? = null,
    @Json(name = "resourceList") val resourceList: List<ResourceData>? = null,
    @Json(name = "templateContent") var templateContent: TemplateContent? = null,
    @Json(name = "messageType") val messageType: String? = null,
    @Json(name = "bizCode") val bizCode: String? = null,
    @Json(name = "moduleList") val moduleList: List<ModuleList>? = null,
) {
    /**
     * 消息是否可展示
     * 仅校验消息结构完整性：contentUrl 与 templateContent 至少一个非空，且 messageInstanceId 非空
     */
    fun isDisplayable(): Boolean {
        // A message with neither a content link nor a template has nothing to render, so it is
        // rejected before the id is checked.
        if (contentUrl == null && templateContent == null) {
            Logger.d("MineMessageHandlerImpl", "Message contentUrl null and templateContent null")
            return false
        }
        // Only null fails here, so an empty messageInstanceId still counts as displayable, while
        // isIdentifiable rejects it.
        return messageInstanceId != null
    }

    /**
     * 检查消息是否可识别（messageInstanceId 与 bizCode 均非空）
     */
    fun isIdentifiable(): Boolean =
        messageInstanceId.isNullOrEmpty().not() && bizCode.isNullOrEmpty().not()

    /**
     * 检查消息是否已被填充（已有标题和内容）
     */
    fun isTemplateFilled(): Boolean =
        templateContent?.messageTitle.isNullOrEmpty().not() &&
                templateContent?.messageContent.isNullOrEmpty().not()
}
