package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频道请求入参类
 *
 * @property allType 默认为null
 * @property categoryTypes 频道大类值列表 默认为null
 *
 */
@JsonClass(generateAdapter = true)
data class CategoryTypeRequest(
    @Json(name = "allType") val allType: Int? = null,
    @Json(name = "categoryTypes") val categoryTypes: List<Int>? = null
)
