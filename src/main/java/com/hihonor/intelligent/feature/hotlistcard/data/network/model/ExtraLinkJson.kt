package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜卡片 - 外部链接 JSON 模型
 */
@JsonClass(generateAdapter = true)
data class ExtraLinkJson(
    @Json(name = "deepLinkUrl")
    val deepLinkUrl: String? = null,
    @Json(name = "h5Url")
    val h5Url: String? = null,
)
