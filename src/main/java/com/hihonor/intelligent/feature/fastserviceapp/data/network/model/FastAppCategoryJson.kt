package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 快服务分类数据传输对象。
 */
@JsonClass(generateAdapter = true)
data class FastAppCategoryJson(
    @Json(name = "categoryName")
    val categoryName: String?,
    @Json(name = "categoryCode")
    val categoryId: String,
    @Json(name = "services")
    val services: List<FastAppJson>?
)
