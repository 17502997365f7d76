package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 常驻卡片cardSets表示
 */
@JsonClass(generateAdapter = true)
data class PermanentCardSetsJson(
    // 卡片ID
    @Json(name = "cardSetId") val cardSetId: String? = null,
    // 卡片状态
    @Json(name = "cardSetStatus") val cardSetStatus: String? = null,
    // 是否开启新卡动态效果
    @Json(name = "newCardAnimationEnabled") val newCardAnimationEnabled: String? = null,
    // 权重
    @Json(name = "weight") val weight: String? = null,
)
