/*
 * Value carrying a required pageNo and limit, both integers, for Moshi JSON.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressRequest(
    @Json(name = "pageNo")
    val pageNo: Int,
    @Json(name = "limit")
    val limit: Int
)
