package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息信息对象。
 *
 * 承载 launchId、activityId、requestId、displayExpirationTime、apiCode、spaceCode、recallSpaceCode 等字段，
 * 均可为空。
 */
@JsonClass(generateAdapter = true)
public data class MsgInfo(
    @Json(name = "launchId") val launchId: String?=null,
    @Json(name = "activityId") val activityId: String?=null,
    @Json(name = "requestId") val requestId: String?=null,
    @Json(name = "displayExpirationTime") val displayExpirationTime: String?=null,
    @Json(name = "apiCode") val apiCode: String?=null,
    @Json(name = "spaceCode") val spaceCode: String?=null,
    @Json(name = "recallSpaceCode") val recallSpaceCode: String?=null
)
