package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 历史记忆删除请求参数
 */
@JsonClass(generateAdapter = true)
data class PageDeleteHistoryRequestParam(
    @Json(name = "udid")
    val udid: String?,

    @Json(name = "sessionId")
    val sessionId: List<String>?,
)
