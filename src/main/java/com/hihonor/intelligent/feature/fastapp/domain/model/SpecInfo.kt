/*
 * Holds a showMaxCount and a specType as nullable strings, read from JSON keys of the same names.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfo(
    @field:Json(name = "showMaxCount") val showMaxCount: String?,
    @field:Json(name = "specType") val specType: String?
)
