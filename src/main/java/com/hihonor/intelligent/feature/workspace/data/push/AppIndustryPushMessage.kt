/*
 * Root of an app-industry push message; it counts as valid when messageSource is present and any
 * attached resourceLibMessage also passes its own check, so a message without one is still valid.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用行业推送消息根数据结构
 * @property messageSource 消息来源
 * @property resourceLibMessage 资源库消息 (可为空)
 */
@JsonClass(generateAdapter = true)
data class AppIndustryPushMessage(
    @Json(name = "messageSource") val messageSource: String?,
    @Json(name = "resourceLibMessage") val resourceLibMessage: ResourceLibMessage?
) {
    fun isValid(): Boolean {
        return messageSource != null &&
                (resourceLibMessage == null || resourceLibMessage.isValid())
    }
}
