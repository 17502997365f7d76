package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 预处理结果请求参数
 */
@JsonClass(generateAdapter = true)
data class PreProcessResultParam(
    @Json(name = "sessionId")
    val sessionId: String,

    @Json(name = "ueoSwitch")
    val ueoSwitch: String
)
