/*
 * Carries the data for one notification, mapped from JSON by the names in the Json annotations.
 * Only messageSource must be non-null. serviceKey and moduleCode are mutable, so they can be set
 * after the object is built.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields with no default value, even nullable ones, must be passed explicitly when this class is
 * built in code.
 */
@JsonClass(generateAdapter = true)
data class MineNotificationInfo(
    @Json(name = "messageSource") val messageSource: String,
    @Json(name = "deeplinkUrl") val deeplinkUrl: String? = null,
    @Json(name = "contentUrl") val contentUrl: String? = null,
    @Json(name = "messageInstanceId") val messageInstanceId: String? = null,
    @Json(name = "messageTitle") val messageTitle: String?,
    @Json(name = "messageContent") val messageContent: String?,
    @Json(name = "templateType") val templateType: String?,
    @Json(name = "basePicture") val basePicture: String?,
    @Json(name = "basePictureUri") val basePictureUri: String?,
    @Json(name = "pcdn") val pcdn: PicCdn?,
    @Json(name = "reportInfo") val reportInfo: String?,
    @Json(name = "batchId") val batchId: String?,
    @Json(name = "biTag") val biTag: String?,
    @Json(name = "notifyStyles") val notifyStyles: List<String>?,
    @Json(name = "groupStrategy") val groupStrategy: GroupStrategy?,
    @Json(name = "serviceKey") var serviceKey: String? = null,
    @Json(name = "moduleCode") var moduleCode: String? = null,
)
