/*
 * Holds the business part of an advertisement read from JSON: the base ad info, the algorithm
 * strategy info, a numeric promotion target and a delivery type string.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses a generated adapter here, and any key missing from the JSON leaves that property at
 * its null default, so callers must handle null for every field.
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBusinessInfoJson(
    /**
     * 广告基础信息
     */
    @Json(name = "adInfo")
    val adInfo: AdvertiseBaseAdInfoJson? = null,

    /**
     * 算法策略信息
     */
    @Json(name = "algoInfo")
    val algoInfo: AdvertiseBaseAlgoInfoJson? = null,

    /**
     * 广告投放目标
     */
    @Json(name = "promoteTarget")
    val promoteTarget: Int? = null,

    /**
     * 广告投放类型
     */
    @Json(name = "deliverType")
    val deliverType: String? = null
)
