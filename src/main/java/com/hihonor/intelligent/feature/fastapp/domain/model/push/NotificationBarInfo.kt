/*
 * Holds the data for one notification-bar push message, decoded from JSON by a Moshi-generated
 * adapter under the same key names.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * messageSource is the only non-null property, so JSON without it fails to decode. biTag,
 * notifyStyles and groupStrategy have no default and must be passed when the class is built in
 * code. notifyStyles and groupStrategy are var, so they can be changed after decoding.
 */
@JsonClass(generateAdapter = true)
data class NotificationBarInfo(
    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null,
    @Json(name = "messageSource")
    val messageSource: String,
    @Json(name = "messageTitle")
    val messageTitle: String? = null,
    @Json(name = "titleColor")
    val titleColor: String? = null,
    @Json(name = "messageSubTitle")
    val messageSubTitle: String? = null, // 子标题
    @Json(name = "messageContent")
    val messageContent: String? = null, // 消息的内容/文本
    @Json(name = "pictureUrl")
    val pictureUrl: String? = null,
    @Json(name = "reportInfo")
    val reportInfo: String? = null,
    @Json(name = "batchId")
    val batchId: String? = null,
    @Json(name = "biTag")
    val biTag: String?,
    @Json(name = "notifyStyles")
    var notifyStyles: List<String>?,
    @Json(name = "groupStrategy")
    var groupStrategy: GroupStrategy?,
    @Json(name = "guideText")
    val guideText: String? = null,
    @Json(name = "userClickPath")
    val userClickPath: String? = null
)
