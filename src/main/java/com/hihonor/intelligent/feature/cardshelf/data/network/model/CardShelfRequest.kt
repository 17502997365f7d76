package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片货架请求体
 */
@JsonClass(generateAdapter = true)
data class CardShelfRequest(
    /** 隐私开关 */
    @Json(name = "privacySwitch") val count: Int? = null,
    @Json(name = "cityCode") val cityCode: String? = null,
    @Json(name = "newbieGuide") val newbieGuide: String? = null,
)
