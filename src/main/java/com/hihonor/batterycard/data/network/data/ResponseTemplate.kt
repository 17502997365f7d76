/*
 * Generic response envelope that pairs a payload of type T with message and code strings, each
 * null when absent from the JSON.
 */
package com.hihonor.batterycard.data.network.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTemplate<out T>(
    @Json(name = "data")
    val data: T?,

    @Json(name = "cnMessage")
    val cnMessage: String?,

    @Json(name = "code")
    val code: String?
)
