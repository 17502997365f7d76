/*
 * Holds eight optional string fields of a card, each bound by @Json to a JSON key of the same
 * name. Moshi reads and writes it through CardBaseInfoJsonAdapter, the class named after it.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardBaseInfo(
    @Json(name = "cardId") val cardId: String?,
    @Json(name = "cardSize") val cardSize: String?,
    @Json(name = "cardUid") val cardUid: String?,
    @Json(name = "pState") val pState: String?,
    @Json(name = "serviceId") val serviceId: String?,
    @Json(name = "previewType") val previewType: String?,
    @Json(name = "serviceUid") val serviceUid: String?,
    @Json(name = "oneTouchAddType") val oneTouchAddType: String?
)
