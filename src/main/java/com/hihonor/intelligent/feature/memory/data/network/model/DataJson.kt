package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通用响应结构
 *
 * @param code 响应码
 * @param cnMessage 响应消息（中文）
 * @param data 响应数据
 * @param success 请求是否成功
 */
@JsonClass(generateAdapter = true)
data class DataJson<T>(
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "cnMessage")
    val cnMessage: String? = null,
    @Json(name = "data")
    val data: T? = null,
    @Json(name = "success")
    val success: Boolean? = null
)
