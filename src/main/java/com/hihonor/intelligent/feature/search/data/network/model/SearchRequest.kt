package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 搜索请求
 *
 * @property deviceType 设备类型
 */
@JsonClass(generateAdapter = true)
data class SearchRequest(
    @Json(name = "deviceType")
    val deviceType: String? = null,
)
