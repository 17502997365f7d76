package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 配置项组合对象
 */
@JsonClass(generateAdapter = true)
data class ConfigListJson constructor(
    /**
     * 配置类型
     */
    @Json(name = "configType") val configType: String? = null,
    /**
     * 配置目标
     */
    @Json(name = "configTarget") val configTarget: String? = null,
    /**
     * 配置元数据
     */
    @Json(name = "configMeta") val configMeta: String? = null
)
