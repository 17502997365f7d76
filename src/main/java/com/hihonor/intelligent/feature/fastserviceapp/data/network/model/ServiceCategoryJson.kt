package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络层：用于解析推荐服务分类的单个对象。
 */
@JsonClass(generateAdapter = true)
data class ServiceCategoryJson(
    @Json(name = "serviceCategoryCode") val categoryCode: String,
    @Json(name = "categoryType")
    val type: String?,
    @Json(name = "serviceCategoryName") val categoryName: String?,
    @Json(name = "serviceCategoryType") val serviceCategoryType: String?,
)
