/*
 * Holds one push message payload as Moshi decodes it. Every field is optional, so a partial JSON
 * object still yields an instance. The two checks let callers reject payloads that lack source,
 * title or content, or that have no resources. parseError is the only mutable field.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Obs 推送消息模型
 */
@JsonClass(generateAdapter = true)
data class ObsMessage(
    @Json(name = "titleColor") val titleColor: String? = null,
    @Json(name = "messageSource") val messageSource: String? = null,
    @Json(name = "messageTitle") val messageTitle: String? = null,
    @Json(name = "messageSubTitle") val messageSubTitle: String? = null,
    @Json(name = "messageContent") val messageContent: String? = null,
    @Json(name = "rightSmallPicture") val rightSmallPicture: String? = null,
    @Json(name = "largePicture") val largePicture: String? = null,
    @Json(name = "resourceList") val resourceList: List<PushResourceJson>? = null,
    @Json(name = "notifyStyles") val notifyStyles: List<String>? = null,
    @Json(name = "groupStrategy") val groupStrategy: GroupStrategy? = null,
    @Json(name = "guideText") val guideText: String? = null,
    @Json(name = "userClickPath") val userClickPath: String? = null,
    
    // 内部标志位
    var parseError: Boolean = false
) {
    /**
     * 判断消息来源、标题和内容是否都存在
     */
    fun check(): Boolean {
        // Only null fails here; an empty string counts as present.
        return messageSource != null && messageTitle != null && messageContent != null
    }

    /**
     * 检查是否存在非空的资源列表
     */
    fun checkFastAppList(): Boolean {
        // Returns false both when the list is missing and when it is empty.
        return !this.resourceList.isNullOrEmpty()
    }
}
