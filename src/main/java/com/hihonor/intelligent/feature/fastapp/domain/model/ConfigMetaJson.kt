package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 配置元信息。
 *
 * @property value 元信息内容
 */
@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    @Json(name = "value")
    val value: String? = null,
)
