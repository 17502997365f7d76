package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON 解析层数据类：配置项。
 *
 * 字段均为 nullable，缺省为 null。
 *
 * @property configType 配置类型（对应 JSON 字段 `configType`）
 * @property configTarget 配置目标（对应 JSON 字段 `configTarget`）
 * @property configMeta 配置元信息（对应 JSON 字段 `configMeta`）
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
