/*
 * Holds a status record whose five properties are all required and non-null. Moshi generates its
 * JSON adapter from these annotations.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusJson(
    @Json(name = "token") val token: String,
    @Json(name = "biTag") val biTag: String,
    @Json(name = "status") val status: Int,
    @Json(name = "timestamp") val timestamp: String,
    @Json(name = "requestId") val requestId: String,
)
