/*
 * Wraps the categoryList array of a response; the list itself is non-null, holding one
 * CategoryJson per entry.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryListJson(
    @field:Json(name = "categoryList")
    val categoryList: List<CategoryJson>
)
