package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  管道通讯的响应结构
 *
 */
@JsonClass(generateAdapter = true)
data class ResponsePipelineData<T>(
    @Json(name = "statusCode")
    val statusCode: Int? = null,
    @Json(name = "statusMessage")
    val statusMessage: String? = null,
    @Json(name = "pipelineNum")
    val pipelineNum: Int? = null,
    @Json(name = "data")
    val data: DataJson<T>? = null,
)
