package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 额外信息
 * @param type 类型
 * @param cardParams 卡片信息
 */
@JsonClass(generateAdapter = true)
data class ExtraInfo(

    @Json(name = "type") val type: String?,
    @Json(name = "cardParams") val cardParams: CardParams?,
)
