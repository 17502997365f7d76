package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

/**
 * Represents the configuration details of a specification for a specific type.
 */
@JsonClass(generateAdapter = true)
data class SpecInfo(
    @Json(name = "showMaxCount") val showMaxCount: Int?,
    @Json(name = "specType") val specType: String?
)
