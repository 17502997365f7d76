/*
 * Moshi model of one fast-app category: its name, its code read from "categoryCode", and its
 * optional services.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppCategoryJson(
    @Json(name = "categoryName") val categoryName: String?,
    @Json(name = "categoryCode") val categoryId: String,
    @Json(name = "services") val services: List<FastAppJson>?
)
