/*
 * Carries a space code, a LocInfo and a weight, each nullable; Moshi maps it through
 * SpaceInfoJsonAdapter, which is named after this type.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfo(
    @field:Json(name = "spaceCode") val spaceCode: String?,
    @field:Json(name = "locInfo") val locInfo: LocInfo?,
    @field:Json(name = "weight") val weight: String?
)
