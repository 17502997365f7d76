/*
 * Holds a tracking number, state and cpName as nullable strings, each bound to its same-named JSON
 * key.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressContent(
    @Json(name = "trackingNo")
    val trackingNo: String?,
    @Json(name = "state")
    val state: String?,
    @Json(name = "cpName")
    val cpName: String?
)
