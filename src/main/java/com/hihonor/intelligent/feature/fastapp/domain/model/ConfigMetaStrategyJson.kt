package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 配置元数据中的策略
 */
@JsonClass(generateAdapter = true)
data class ConfigMetaStrategyJson(
    @Json(name = "strategy") val strategy: String? = null
)
