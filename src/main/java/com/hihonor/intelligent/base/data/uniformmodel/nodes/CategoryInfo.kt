/*
 * Holds a leaf category name and a list of HispCategoryInfo entries, both nullable, so missing
 * JSON keys become null.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryInfo (
    @Json(name = "leafCategoryName") val leafCategoryName: String?,
    @Json(name = "hispCategoryInfo") val hispCategoryInfo: List<HispCategoryInfo>?
)
