package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * PushMessage
 *
 * Push推送消息
 */
@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "cardTouchMessage")
    val cardTouchMessage: CardTouchMessage?,
)
