/*
 * One status entry of a message receipt, holding five required values that StatusJsonJsonAdapter
 * maps to JSON keys of the same names.
 */
package com.hihonor.intelligent.feature.workspace.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusJson(
    @Json(name = "token")
    val token: String,
    @Json(name = "biTag")
    val biTag: String,
    @Json(name = "status")
    val status: Int,
    @Json(name = "timestamp")
    val timestamp: String,
    @Json(name = "requestId")
    val requestId: String,
)
