package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 领域模型：卡片参数。
 *
 * @property url 链接地址（对应 JSON 字段 `url`）
 */
@JsonClass(generateAdapter = true)
data class CardParams(
    @Json(name = "url")
    val url: String?,
)
