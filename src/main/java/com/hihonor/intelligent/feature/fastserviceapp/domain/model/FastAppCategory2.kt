/*
 * Moshi-mapped category record whose only required value is categoryId; the name and both type
 * strings may be absent or null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppCategory2(
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "categoryId") val categoryId: String,
    @Json(name = "categoryType") val categoryType: String?,
    @Json(name = "serviceCategoryType") val serviceCategoryType: String?
)
