/*
 * Wraps an optional list of scenes under sceneList, which defaults to null when that key is
 * absent.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendJson(
    @Json(name = "sceneList")
    val sceneList: List<RecommendSceneJson>? = null
)
