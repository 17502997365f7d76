package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐能力准入条件配置信息
 */
@JsonClass(generateAdapter = true)
data class PresetConfigMetaJson(
    /**
     * 标识配置方式和配置信息
     */
    @Json(name = "value")
    val value: String? = null
)
