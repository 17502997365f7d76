/*
 * A push payload made of an optional ConfigPushMessage plus a message source and a batch id, all
 * nullable and without defaults.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "configPushMessage")
    val configPushMessage: ConfigPushMessage?,
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "batchId")
    val batchId: String?
)
