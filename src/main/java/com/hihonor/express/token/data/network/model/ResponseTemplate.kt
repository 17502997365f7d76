/*
 * A generic JSON envelope that wraps a payload of type T with a message, a code string and a
 * success flag, all nullable.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTemplate<T>(
    @Json(name="data") val data: T?,
    @Json(name="cnMessage") val cnMessage: String?,
    @Json(name="code") val code: String?,
    @Json(name="success") val success: Boolean?
)
