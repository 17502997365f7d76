/*
 * Holds a request's result and cost strings plus an error_message that falls back to an empty
 * string when absent from JSON.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceCodeRequestStatus(
    @Json(name = "result")
    val result: String,
    @Json(name = "cost")
    val cost: String,
    @Json(name = "error_message")
    val errorMessage: String = "",
)
