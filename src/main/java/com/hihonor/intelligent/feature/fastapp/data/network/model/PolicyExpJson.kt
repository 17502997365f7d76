package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * API 响应中，表示策略实验的容器 DTO。
 */
@JsonClass(generateAdapter = true)
data class PolicyExpJson(
    @Json(name = "expConfCode") val expConfCode: String?,
    @Json(name = "expConfName") val expConfName: String?,
    @Json(name = "expConfValues") val expConfValues: List<ExpConfJson>?,
)
