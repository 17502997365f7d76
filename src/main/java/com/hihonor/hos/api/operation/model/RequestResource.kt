/*
 * Holds request parameters, serialized by a Moshi-generated adapter under the same key names.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Fields are typed Any?, so any JSON value type fits.
 */
@JsonClass(generateAdapter = true)
data class RequestResource(
    @Json(name = "sdkVersionCode")
    val sdkVersionCode: Any?,
    @Json(name = "cityCode")
    val cityCode: Any?,
    @Json(name = "isRequestLocation")
    val isRequestLocation: Any?,
    @Json(name = "boothInfo")
    val boothInfo: Any?,
    @Json(name = "switches")
    val switches: Any?
)
