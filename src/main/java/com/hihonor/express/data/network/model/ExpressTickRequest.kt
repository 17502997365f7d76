/*
 * Immutable request body of four nullable strings, each serialized under a JSON key identical to
 * its property name.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressTickRequest(
    @Json(name = "trackingNo")
    val trackingNo: String?,
    @Json(name = "vendor")
    val vendor: String?,
    @Json(name = "cpCode")
    val cpCode: String?,
    @Json(name = "orderInfo")
    val orderInfo: String?)
