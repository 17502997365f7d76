/*
 * Holds a generic response envelope in which data, message, code and success flag may each be
 * null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTemplate<T>(
  @Json(name = "data") val data: T?,
  @Json(name = "cnMessage") val cnMessage: String?,
  @Json(name = "code") val code: String?,
  @Json(name = "success") val success: Boolean?
)
