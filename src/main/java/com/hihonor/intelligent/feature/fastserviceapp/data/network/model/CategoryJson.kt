/*
 * Describes one category from the network response; code, name and type must be present, while
 * layoutInfo may be absent or null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryJson(
    @Json(name = "categoryCode")
    val categoryCode: String,
    @Json(name = "categoryName")
    val categoryName: String,
    @Json(name = "categoryType")
    val categoryType: Int,
    @Json(name = "layoutInfo")
    val layoutInfo: LayoutInfoJson?
)
