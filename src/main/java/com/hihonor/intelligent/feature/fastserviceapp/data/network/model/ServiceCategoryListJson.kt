package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络层：用于解析最终的推荐服务分类列表API响应。
 */
@JsonClass(generateAdapter = true)
data class ServiceCategoryListJson(
    @Json(name = "serviceCategoryList") val serviceCategoryList: List<ServiceCategoryJson>,
)
