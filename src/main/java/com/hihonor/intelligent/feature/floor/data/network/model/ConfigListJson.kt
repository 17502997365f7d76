package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 楼层配置项
 */
@JsonClass(generateAdapter = true)
data class ConfigListJson(
    @Json(name = "configType") val configType: String? = null,
    @Json(name = "configTarget") val configTarget: String? = null,
    @Json(name = "configMeta") val configMeta: String? = null,
) {}
