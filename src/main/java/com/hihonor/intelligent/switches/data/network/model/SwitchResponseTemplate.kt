package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 开关接口响应模板
 */
@JsonClass(generateAdapter = true)
data class SwitchResponseTemplate<T>(
    @Json(name = "data")
    val data: T?,
    @Json(name = "cnMessage")
    val cnMessage: String?,
    @Json(name = "code")
    val code: String?
)
