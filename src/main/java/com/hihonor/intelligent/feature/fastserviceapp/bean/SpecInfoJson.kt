/*
 * JSON-facing twin of SpecInfo whose two nullable fields map to keys of the same names and default
 * to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfoJson(
    @Json(name = "showMaxCount") val showMaxCount: Int? = null,
    @Json(name = "specType") val specType: String? = null
)
