/*
 * Moshi request parameters with five required fields. The nested deviceInfo object has its own
 * adapter, and formatSize, areaId and mediaExtParam are plain strings.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardBizRequestParam(
    @Json(name = "privacySwitch")
    val privacySwitch: Int,
    @Json(name = "formatSize")
    val formatSize: String,
    @Json(name = "areaId")
    val areaId: String,
    @Json(name = "deviceInfo")
    val deviceInfo: AgCardDeviceInfoRequestParam,
    @Json(name = "mediaExtParam")
    val mediaExtParam: String
)
