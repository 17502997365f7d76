/*
 * Holds the parsed payload of a push message and offers two lookups into its nested template event
 * body.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinePushContentData(
    @Json(name = "contentUrl")
    val contentUrl: String? = null,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null,
    @Json(name = "messageType")
    val messageType: String? = null,
    @Json(name = "templateContent")
    val templateContent: PushTemplateContentData? = null,
) {
    /**
     * 获取模板消息ID
     */
    fun getTemplateMessageId(): String {
        // Uses the event's eventTime as the ID when it is non-null and non-empty. Otherwise, for
        // example when templateContent is null, it returns the current time in milliseconds, so
        // two calls can return different IDs.
        val eventTime = templateContent?.eventBody?.eventTime
        return if (!eventTime.isNullOrEmpty()) {
            eventTime
        } else {
            System.currentTimeMillis().toString()
        }
    }

    /**
     * 获取家庭ID
     */
    fun getTemplateFamilyId(): String? = templateContent?.eventBody?.familyInfo?.familyId
}
