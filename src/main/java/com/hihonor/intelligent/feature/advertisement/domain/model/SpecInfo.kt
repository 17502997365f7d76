package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the configuration details of a specification for a specific type.
 */
@JsonClass(generateAdapter = true)
data class SpecInfo(
    @Json(name = "showMaxCount") val showMaxCount: Int?,
    @Json(name = "specType") val specType: String?
)
