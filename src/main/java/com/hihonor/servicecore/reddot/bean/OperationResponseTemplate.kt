/*
 * Wraps a payload of type T with a message, a code and a success flag, every field nullable and
 * without a default.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationResponseTemplate<T>(
    @Json(name = "data")
    val data: T?,
    @Json(name = "cnMessage")
    val cnMessage: String?,
    @Json(name = "code")
    val code: String?,
    @Json(name = "success")
    val success: Boolean?
)
