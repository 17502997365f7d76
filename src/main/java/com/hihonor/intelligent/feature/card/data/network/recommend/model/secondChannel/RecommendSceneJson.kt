package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐场景信息
 *
 * @property sceneDesc 场景描述
 * @property sceneName 场景名称
 * @property sceneId 场景 id
 * @property cards 场景对应的卡片信息
 * @property sceneNo 场景编号
 * @property clientId 客户端 id
 * @property resourceType 资源类型
 * @property conditionList 触发条件列表[RecommendConditionJson]
 */
@JsonClass(generateAdapter = true)
data class RecommendSceneJson(
    /**
     * 场景编号
     */
    @Json(name = "sceneNo")
    val sceneNo: String? = null,

    /**
     * 客户端 id
     */
    @Json(name = "clientId")
    val clientId: String? = null,

    /**
     * 场景描述
     */
    @Json(name = "sceneDesc")
    val sceneDesc: String? = null,

    /**
     * 场景名称
     */
    @Json(name = "sceneName")
    val sceneName: String? = null,

    /**
     * 场景 id
     */
    @Json(name = "sceneId")
    val sceneId: String? = null,

    /**
     * 资源类型
     */
    @Json(name = "resourceType")
    val resourceType: String? = null,

    /**
     * 场景对应的卡片信息[RecommendPermanentJson]
     */
    @Json(name = "cards")
    val cards: List<RecommendPermanentJson>? = null,

    /**
     * 触发条件列表[RecommendConditionJson]
     */
    @Json(name = "conditionList")
    val conditionList: List<RecommendConditionJson>? = null
)
