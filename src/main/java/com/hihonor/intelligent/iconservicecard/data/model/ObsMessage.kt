package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ObsMessage
 *
 * @param messageContent message content.
 * @param largePicture largePicture.
 * @param resourceList resourceList.
 * @param notifyStyles notifyStyles.
 * @param guideText guideText.
 * @param groupStrategy groupStrategy.
 * @param rightSmallPicture rightSmallPicture.
 * @param messageTitle messageTitle.
 * @param messageSubTitle messageSubTitle.
 * @param userClickPath userClickPath.
 * @param messageSource messageSource.
 * @param titleColor titleColor.
 * @param parseError ObsMessage parse error.
 */
@JsonClass(generateAdapter = true)
data class ObsMessage(
    @Json(name = "titleColor")
    val titleColor: String? = null,
    @Json(name = "messageSource")
    val messageSource: String? = null,
    @Json(name = "messageTitle")
    val messageTitle: String? = null,
    @Json(name = "messageSubTitle")
    val messageSubTitle: String? = null,
    @Json(name = "messageContent")
    val messageContent: String? = null,
    @Json(name = "rightSmallPicture")
    val rightSmallPicture: String? = null,
    @Json(name = "largePicture")
    val largePicture: String? = null,
    @Json(name = "resourceList")
    val resourceList: List<Resources>? = null,
    @Json(name = "notifyStyles")
    val notifyStyles: List<String>? = null,
    @Json(name = "groupStrategy")
    val groupStrategy: GroupStrategy? = null,
    @Json(name = "guideText")
    val guideText: String? = null,
    @Json(name = "userClickPath")
    val userClickPath: String? = null,
    var parseError: Boolean = false
)
