package com.hihonor.intelligent.base.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 接口响应数据体模板。
 */
@JsonClass(generateAdapter = true)
data class ResponseTemplate<T>(
    @field:Json(name = "data") val data: T?,
    @field:Json(name = "cnMessage") val cnMessage: String?,
    @field:Json(name = "code") val code: String?,
    @field:Json(name = "success") val success: Boolean = false
)
