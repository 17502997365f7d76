package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents information about a space, including its code and location information.
 */
@JsonClass(generateAdapter = true)
data class SpaceInfo(
    @Json(name = "spaceCode") val spaceCode: String?,
    @Json(name = "locInfo") val locInfo: LocInfo?
)
