package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片参数
 * @param url 卡片url
 */
@JsonClass(generateAdapter = true)
data class CardParams(
    @Json(name = "url") val url: String?,
)
