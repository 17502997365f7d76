/*
 * A JSON record whose four fields are all non-null, so Moshi's generated adapter rejects a payload
 * missing any of them.
 */
package com.hihonor.hos.api.operation.views.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExposureData(
    @Json(name = "showId") val showId: String,
    @Json(name = "state") val state: String,
    @Json(name = "time") val time: Long,
    @Json(name = "duration") val duration: Long
)
