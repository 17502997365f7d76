/*
 * Moshi model of a feed push-notification payload, read and written by
 * FeedNotificationInfoJsonAdapter. messageSource and deeplinkUrl must be present and non-null.
 * contentUrl and messageInstanceId may be absent and then default to null. The other nullable
 * fields have no default, so the adapter passes null for them when they are missing.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedNotificationInfo(
    @Json(name = "messageSource")
    val messageSource: String,
    @Json(name = "deeplinkUrl")
    val deeplinkUrl: String,
    @Json(name = "contentUrl")
    val contentUrl: String? = null,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null,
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
    @Json(name = "reportInfo")
    val reportInfo: String?,
    @Json(name = "batchId")
    val batchId: String?,
    @Json(name = "biTag")
    val biTag: String?,
    @Json(name = "notifyStyles")
    val notifyStyles: List<String>?,
    @Json(name = "groupStrategy")
    val groupStrategy: GroupStrategy?
)
