/*
 * Top-level push payload. It wraps an optional InnerMessage body, a source string and an optional
 * CardTouchMessage, all nullable.
 */
package com.hihonor.intelligent.contract.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "message")
    val message: InnerMessage?,
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "cardTouchMessage")
    val cardTouchMessage: CardTouchMessage?
)
