package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 配置列表条目。
 *
 * @property configType 配置类型
 * @property configTarget 配置目标
 * @property configMeta 配置元信息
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
