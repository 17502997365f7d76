/*
 * Carries a plain-text message's content URL, instance id, bizCode and service ids; all five
 * properties are nullable, none has a default, and each must be passed.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorboardFastServicePureTextMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "bizCode") val bizCode: String?,
    @Json(name = "serviceIdList") val serviceIdList: List<String>?,
    @Json(name = "serviceId") val serviceId: String?
)
