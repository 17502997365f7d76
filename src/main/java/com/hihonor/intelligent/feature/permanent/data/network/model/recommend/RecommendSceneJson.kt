/*
 * Describes a scene, holding its cards as RecommendPermanentJson items and a list of
 * RecommendConditionJson conditions. Every property defaults to null, so any key may be absent,
 * and both lists may be null rather than empty.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendSceneJson(
    @Json(name = "sceneNo")
    val sceneNo: String? = null,
    @Json(name = "clientId")
    val clientId: String? = null,
    @Json(name = "sceneDesc")
    val sceneDesc: String? = null,
    @Json(name = "sceneName")
    val sceneName: String? = null,
    @Json(name = "sceneId")
    val sceneId: String? = null,
    @Json(name = "resourceType")
    val resourceType: String? = null,
    @Json(name = "cards")
    val cards: List<RecommendPermanentJson>? = null,
    @Json(name = "conditionList")
    val conditionList: List<RecommendConditionJson>? = null,
)
