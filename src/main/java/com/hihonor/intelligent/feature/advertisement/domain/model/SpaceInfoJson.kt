package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A model object representing space information in the advertisement feature.
 * This class is annotated with [JsonClass] to generate a JsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SpaceInfoJson(
    @Json(name = "spaceCode") val spaceCode: String?,
    @Json(name = "locInfo") val locInfo: LocInfoJson?,
    @Json(name = "spaceExtraConfig") val spaceExtraConfig: List<SpaceExtraConfigJson>? = null,
    @Json(name = "recallSourceInfo") val recallSourceInfo: RecallSourceInfoJson? = null
)
