package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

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
