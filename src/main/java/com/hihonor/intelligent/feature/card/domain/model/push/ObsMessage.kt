/*
 * Holds the text, picture and style fields of a pushed message plus an optional GroupStrategy.
 * Every property defaults to null, so any JSON key may be absent.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * resourceList is typed Any, so Moshi keeps its JSON as generic maps, lists and primitive values.
 */
@JsonClass(generateAdapter = true)
data class ObsMessage(
    @Json(name = "messageSource") val messageSource: String? = null,
    @Json(name = "messageTitle") val messageTitle: String? = null,
    @Json(name = "titleColor") val titleColor: String? = null,
    @Json(name = "messageContent") val messageContent: String? = null,
    @Json(name = "largePicture") val largePicture: String? = null,
    @Json(name = "rightSmallPicture") val rightSmallPicture: String? = null,
    @Json(name = "messageSubTitle") val messageSubTitle: String? = null,
    @Json(name = "resourceList") val resourceList: Any? = null,
    @Json(name = "notifyStyles") val notifyStyles: List<String>? = null,
    @Json(name = "groupStrategy") val groupStrategy: GroupStrategy? = null
)
