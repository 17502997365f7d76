package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/* 卡片数据 */
@JsonClass(generateAdapter = true)
data class  BaseInfo(
    @Json(name = "resourceType") val resourceType: String? = null,
    @Json(name = "relativeId") val relativeId: String? = null,
    @Json(name = "sourceType") val sourceType: String? = null,
    @Json(name = "serviceUid") val serviceUid: String? = null,
    @Json(name = "cpId") val cpId: String? = null,
    @Json(name = "cpName") val cpName: String? = null,
    @Json(name = "uniqueId") var uniqueId: String? = null,
    @Json(name = "launchId") var launchId: String? = null,
)
