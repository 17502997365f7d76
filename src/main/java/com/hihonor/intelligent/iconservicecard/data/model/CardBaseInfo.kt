/*
 * Holds eight optional integer card and service fields read from JSON. Every parameter defaults to
 * null, so a missing key and an explicit JSON null both leave the property null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardBaseInfo(
    @Json(name = "cardId") val cardId: Int? = null,
    @Json(name = "cardUId") val cardUId: Int? = null,
    @Json(name = "cardSize") val cardSize: Int? = null,
    @Json(name = "serviceId") val serviceId: Int? = null,
    @Json(name = "serviceUId") val serviceUId: Int? = null,
    @Json(name = "pState") val pState: Int? = null,
    @Json(name = "previewType") val previewType: Int? = null,
    @Json(name = "oneTouchAddType") val oneTouchAddType: Int? = null,
)
