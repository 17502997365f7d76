package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 数据类：CategoryReq
 *
 */
@JsonClass(generateAdapter = true)
data class CategoryReq(
    @Json(name = "categoryCode") val categoryCode: String,
    @Json(name = "categoryType") val categoryType: Int,
    val categoryName: String?,
)
