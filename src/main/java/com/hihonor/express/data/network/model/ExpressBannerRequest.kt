/*
 * Immutable value carrying one businessCode string, serialized through a generated Moshi adapter.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressBannerRequest(
    @Json(name = "businessCode")
    val businessCode: String
)
