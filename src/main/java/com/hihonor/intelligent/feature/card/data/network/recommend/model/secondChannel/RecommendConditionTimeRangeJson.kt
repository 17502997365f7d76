/*
 * Holds one time window of a recommendation condition as raw startTime and endTime strings, both
 * required.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendConditionTimeRangeJson(
    @Json(name = "startTime")
    val startTime: String,
    @Json(name = "endTime")
    val endTime: String
)
