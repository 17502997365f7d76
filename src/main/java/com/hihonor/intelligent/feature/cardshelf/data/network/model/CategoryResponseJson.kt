package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [CategoryResponseJson] класс ответа на запрос со списоком категорий
 *
 */
@JsonClass(generateAdapter = true)
data class CategoryResponseJson(
    @Json(name = "categoryList")
    var categoryList: List<ServiceNewCategoryJson>? = null
)
