package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 常驻卡片接口下发cardSets
 */
@JsonClass(generateAdapter = true)
data class PermanentExchangeCardJson(
    // 挂载点ID
    @Json(name = "cardId") val cardId: String? = null,
    // 卡片类型
    @Json(name = "exchangeCardType") val exchangeCardType: String? = null,
    // 卡片服务标识
    @Json(name = "exchangeServiceKey") val exchangeServiceKey: String? = null,
    // 保存的数据
    @Json(name = "memory") val memory: List<String>? = null,
    // ab实验
    @Json(name = "abtestExpRule") val abtestExpRule: PermanentAbTestExpRuleJson? = null,
)
