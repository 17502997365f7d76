/*
 * Nullable-field model of one message object, mapped key for key to JSON by the matching Moshi
 * adapter; a key absent from the JSON leaves its field null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorboardFastServiceRightSmallPicMessage(
    @Json(name = "contentUrl")
    val contentUrl: String?,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String?,
    @Json(name = "bizCode")
    val bizCode: String?,
    @Json(name = "serviceIdList")
    val serviceIdList: List<String>?,
    @Json(name = "serviceId")
    val serviceId: String?,
)
