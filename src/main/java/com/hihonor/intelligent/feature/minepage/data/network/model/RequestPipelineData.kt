package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  管道通讯的请求结构
 *
 */
@JsonClass(generateAdapter = true)
data class RequestPipelineData(
    @Json(name = "apiCode")
    val apiCode: String,
    @Json(name = "body")
    var body: Any? = null,
)
