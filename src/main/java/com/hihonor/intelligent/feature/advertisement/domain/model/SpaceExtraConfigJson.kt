package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @Desc 扩展CONFIG转换实体
 */
@JsonClass(generateAdapter = true)
data class SpaceExtraConfigJson(
    @Json(name = "configKey") val configKey: String? = null,
    @Json(name = "configValue") val configValue: String? = null
)
