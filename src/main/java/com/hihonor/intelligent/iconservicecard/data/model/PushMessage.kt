/*
 * Holds one decoded push payload: an optional config message, a source string, up to three
 * alternative message bodies, batch and tracking strings, notify styles and a group strategy.
 * Every property is nullable and has no default, so any key missing from the JSON decodes to null.
 * notifyStyles and groupStrategy are vars and can be replaced after decoding.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "configPushMessage")
    val configPushMessage: ConfigPushMessage?,
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "honorboardFastServiceBigPicMessage")
    val honorboardFastServiceBigPicMessage: HonorboardFastServiceBigPicMessage?,
    @Json(name = "honorboardFastServiceRightSmallPicMessage")
    val honorboardFastServiceRightSmallPicMessage: HonorboardFastServiceRightSmallPicMessage?,
    @Json(name = "honorboardFastServicePureTextMessage")
    val honorboardFastServicePureTextMessage: HonorboardFastServicePureTextMessage?,
    // 批次ID
    @Json(name = "batchId")
    val batchId: String?,
    // 推送消息的埋点标记
    @Json(name = "biTag")
    val biTag: String?,
    // 推送消息上报透传字段
    @Json(name = "reportInfo")
    val reportInfo: String?,
    @Json(name = "notifyStyles")
    var notifyStyles: List<String>?,
    @Json(name = "groupStrategy")
    var groupStrategy: GroupStrategy?,
)
