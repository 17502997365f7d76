/*
 * Describes a space by its code, location, extra configs and recall source. Only the last two
 * declare defaults, so when their keys are missing they become null.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoJson(

    @Json(name = "spaceCode")
    val spaceCode: String?,

    @Json(name = "locInfo")
    val locInfo: LocInfoJson?,

    @Json(name = "spaceExtraConfig")
    val spaceExtraConfig: List<SpaceExtraConfigJson>? = null,

    @Json(name = "recallSourceInfo")
    val recallSourceInfo: RecallSourceInfoJson? = null
)
