/*
 * Holds a decoded category payload: optional lists of shelf categories and service categories,
 * read from JSON keys of the same names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedCategory(
    @Json(name = "shelfCategoryList")
    val shelfCategoryList: List<ShelfCategory>?,
    @Json(name = "serviceCategoryList")
    val serviceCategoryList: List<ServiceCategory>?
)
