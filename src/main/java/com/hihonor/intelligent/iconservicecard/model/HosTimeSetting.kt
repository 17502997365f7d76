/*
 * Models delay and interval settings read as strings from the snake_case keys "req_delay" and
 * "req_interval", each defaulting to null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosTimeSetting(
    @Json(name = "req_delay")
    val reqDelay: String? = null,
    @Json(name = "req_interval")
    val reqInterval: String? = null,
)
