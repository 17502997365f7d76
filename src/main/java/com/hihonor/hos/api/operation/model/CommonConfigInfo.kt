/*
 * Pairs a subMethod name with untyped data, both required when Moshi parses it.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonConfigInfo (
    @Json(name = "subMethod") val subMethod: String,
    @Json(name = "data") val data: Any
)
