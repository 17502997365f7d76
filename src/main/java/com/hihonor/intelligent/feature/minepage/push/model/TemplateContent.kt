/*
 * Moshi model for a push message template: title, body text, picture data, event, notification
 * styles, grouping and resource list, all nullable. Only hasTitleAndContent adds behavior.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateContent(
    @Json(name = "messageTitle")
    val messageTitle: String?,
    @Json(name = "messageContent")
    val messageContent: String?,
    @Json(name = "templateType")
    val templateType: String?,
    @Json(name = "basePicture")
    val basePicture: String?,
    @Json(name = "basePictureUri")
    val basePictureUri: String?,
    @Json(name = "pcdn")
    val pcdn: PicCdn?,
    @Json(name = "eventType")
    val eventType: String? = null,
    @Json(name = "eventBody")
    val eventBody: PushEventBody? = null,
    @Json(name = "notifyStyles")
    val notifyStyles: List<String>?,
    @Json(name = "groupStrategy")
    val groupStrategy: GroupStrategy?,
    @Json(name = "resourceList")
    val resourceList: List<ResourceList>? = null,
    @Json(name = "messageSource")
    val messageSource: String? = null,
) {
    /**
     * 判断是否包含标题和内容
     * @return true 如果标题和内容都不为空
     */
    fun hasTitleAndContent(): Boolean {
        // Both strings must be non-null and non-empty: title "A" with content "" returns false,
        // while whitespace-only strings such as " " still count as present.
        return !messageTitle.isNullOrEmpty() && !messageContent.isNullOrEmpty()
    }
}
