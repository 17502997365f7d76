/*
 * Holds a response envelope whose cnMessage and code must be non-null, while data and success may
 * be null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTemplateNoSuccess<T>(
  @Json(name = "data") val data: T?,
  @Json(name = "cnMessage") val cnMessage: String,
  @Json(name = "code") val code: String,
  @Json(name = "success") val success: Boolean?
)
