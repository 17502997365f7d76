/*
 * Models a JSON object that pairs a required subMethod string with a data value of any JSON shape.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonConfigInfo(
    @Json(name = "subMethod")
    val subMethod: String,
    @Json(name = "data")
    val data: Any
)
