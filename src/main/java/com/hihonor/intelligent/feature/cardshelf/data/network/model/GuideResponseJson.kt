package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [GuideResponseJson] класс ответа на запрос с данными для гайдов
 *
 */
@JsonClass(generateAdapter = true)
data class GuideResponseJson(
    @Json(name = "newbieGuideCard")
    var newbieGuideCard: ServiceJson? = null,
    @Json(name = "categoryList")
    var categoryList: List<ServiceCategoryJson>? = null
)
