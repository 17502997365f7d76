package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 入参 -预置配置穿过来的空间列表包装类
 *
 * @property presetSpaceCode
 * @property configs
 * @constructor Create empty Preset space info list json
 */
@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<ConfigListJson>? = null,
)
