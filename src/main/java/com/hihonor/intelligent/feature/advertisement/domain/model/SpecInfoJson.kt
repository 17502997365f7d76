package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON form of a specification: its type and the maximum show count.
 */
@JsonClass(generateAdapter = true)
data class SpecInfoJson(
    @Json(name = "showMaxCount") val showMaxCount: Int?,
    @Json(name = "specType") val specType: String?
)
