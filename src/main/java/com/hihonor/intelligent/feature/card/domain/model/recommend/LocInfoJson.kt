package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐能力使用的露出方式的标识
 */
@JsonClass(generateAdapter = true)
data class LocInfoJson(
    /**
     * 露出方式定义的序号
     */
    @Json(name = "locIndex")
    val locIndex: Int?
)
