/*
 * Value pairing a required trackingNo with an expressScene string that defaults to "0".
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressSearchRequest(
    @Json(name = "trackingNo")
    val trackingNo: String,
    @Json(name = "expressScene")
    val expressScene: String? = "0"
)
