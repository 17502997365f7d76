package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 响应体：SpaceExtraConfig（单条配置）
 * - configKey: 配置键名
 * - configValue: 配置取值
 */
@JsonClass(generateAdapter = true)
data class SpaceExtraConfigJson(
    @Json(name = "configKey") val configKey: String? = null,
    @Json(name = "configValue") val configValue: String? = null
)
