package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 分类信息
 */
@JsonClass(generateAdapter = true)
data class CategoryInfo(
    @Json(name = "leafCategoryName") val leafCategoryName: String? = null
)
