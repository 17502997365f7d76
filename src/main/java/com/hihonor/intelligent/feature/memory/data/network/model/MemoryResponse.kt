/*
 * Wraps a response payload of any type T with a code, a message string and a success flag, all
 * nullable and null when absent from the JSON.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryResponse<T>(
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "cnMessage")
    val cnMessage: String? = null,
    @Json(name = "data")
    val data: T? = null,
    @Json(name = "success")
    val success: Boolean? = null
)
