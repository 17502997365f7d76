package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推荐设置config规则集
 *
 * @property configType
 * @property configTarget
 * @property configMeta
 * @constructor Create empty Config list json
 */
@JsonClass(generateAdapter = true)
data class ConfigListJson(
    @Json(name = "configType")
    val configType: String? = null,
    @Json(name = "configTarget")
    val configTarget: String? = null,
    @Json(name = "configMeta")
    val configMeta: String? = null,
)
