/*
 * Carries a message's content URL, instance id, bizCode and service ids; every property is
 * nullable with no default, so the constructor needs all five.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorboardFastServiceBigPicMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "bizCode") val bizCode: String?,
    @Json(name = "serviceIdList") val serviceIdList: List<String>?,
    @Json(name = "serviceId") val serviceId: String?
)
