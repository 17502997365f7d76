package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 预设空间信息列表DTO
 *
 * @param presetSpaceCode 预设空间代码
 * @param configs 配置列表
 */
@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode") val presetSpaceCode: String? = null,
    @Json(name = "configs") val configs: List<ConfigListJson>? = null,
)
