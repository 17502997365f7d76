package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 算法透传信息，包括：
 * 1. algoId：算法ID
 * 2. algoTraceId：算法透传信息
 * 3. algoGroupId：算法组ID
 */
@JsonClass(generateAdapter = true)
data class AdvertiseBaseAlgoInfoJson(
    @Json(name = "algoTraceId") val algoTraceId: String? = null,
    @Json(name = "algoId") val algoId: String? = null,
    @Json(name = "algoGroupId") val algoGroupId: String? = null
)
