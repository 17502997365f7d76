/*
 * JSON shape of one service category, with both keys nullable.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceNewCategoryJson(
    @Json(name = "categoryCode")
    var categoryCode: String?,
    @Json(name = "categoryName")
    val categoryName: String?,
)
