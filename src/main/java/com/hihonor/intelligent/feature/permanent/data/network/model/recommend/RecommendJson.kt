package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 场景卡片数据
 */
@JsonClass(generateAdapter = true)
data class RecommendJson(
    /**
     * 不同的场景卡片列表
     */
    @Json(name = "sceneList")
    val sceneList: List<RecommendSceneJson>? = null
)
