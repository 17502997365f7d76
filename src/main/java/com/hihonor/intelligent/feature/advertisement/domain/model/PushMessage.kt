/*
 * Push payload that names its source and carries a bottom booth message. Neither field declares a
 * default value.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "bottomBoothPushMessage")
    val bottomBoothPushMessage: BottomBoothPushMessage?
)
