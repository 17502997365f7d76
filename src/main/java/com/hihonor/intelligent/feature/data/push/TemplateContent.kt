/*
 * Describes a push message's display template: text, pictures, CDN picture info, notification
 * styles and a grouping strategy, all optional.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TemplateContent(
    @Json(name = "messageTitle") val messageTitle: String?,
    @Json(name = "messageContent") val messageContent: String?,
    @Json(name = "templateType") val templateType: String?,
    @Json(name = "basePicture") val basePicture: String?,
    @Json(name = "basePictureUri") val basePictureUri: String?,
    @Json(name = "pcdn") val pcdn: PicCdn?,
    @Json(name = "notifyStyles") val notifyStyles: List<String>?,
    @Json(name = "groupStrategy") val groupStrategy: GroupStrategy?
) {
    /**
     * True only when both title and content are non-null; empty strings still count as present.
     */
    fun hasTitleAndContent(): Boolean {
        return messageTitle != null && messageContent != null
    }
}
