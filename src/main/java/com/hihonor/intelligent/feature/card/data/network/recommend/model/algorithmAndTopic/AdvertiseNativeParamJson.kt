package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 原生参数Json
 */
@JsonClass(generateAdapter = true)
data class AdvertiseNativeParamJson(
    @Json(name = "serviceKey") val serviceKey: String? = null
)
