package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// 请求模型
@JsonClass(generateAdapter = true)
data class PushRequest(
    @Json(name = "pushToken")
    val pushToken: String? = null
)
