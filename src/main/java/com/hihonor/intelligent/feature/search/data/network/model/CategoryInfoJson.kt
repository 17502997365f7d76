/*
 * Moshi model for a category: its code, display name and tenant code, each of which may be
 * missing.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryInfoJson(
    @field:Json(name = "categoryCode")
    val categoryCode: String?,
    @field:Json(name = "categoryName")
    val categoryName: String?,
    @field:Json(name = "tenantCode")
    val tenantCode: String?,
)
