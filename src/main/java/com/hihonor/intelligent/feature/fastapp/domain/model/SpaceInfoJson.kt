/*
 * Works like SpaceInfo but holds a LocInfoJson and adds a RecallSourceInfoJson; Moshi finds its
 * adapter by adding JsonAdapter to the type name, which gives SpaceInfoJsonJsonAdapter.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoJson(
    @field:Json(name = "spaceCode") val spaceCode: String?,
    @field:Json(name = "locInfo") val locInfo: LocInfoJson?,
    @field:Json(name = "weight") val weight: String?,
    @field:Json(name = "recallSourceInfo") val recallSourceInfo: RecallSourceInfoJson?
)
