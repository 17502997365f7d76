/*
 * Describes one category as a Moshi JSON model with a generated adapter. categoryId is the only
 * non-nullable field, so a missing or null categoryId fails parsing, while every other field may
 * be absent or null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryListJson(
    @field:Json(name = "categoryId")
    val categoryId: String,
    @field:Json(name = "categoryTitle")
    val categoryTitle: String?,
    @field:Json(name = "categoryType")
    val categoryType: Int?,
    @field:Json(name = "feature")
    val feature: FeatureJson?,
    @field:Json(name = "cpId")
    val cpId: String?,
    @field:Json(name = "bizStrategies")
    val bizStrategies: List<BizStrategyiesJson>?,
    @field:Json(name = "categoryVersion")
    val categoryVersion: Long?,
    @field:Json(name = "bizStrategiesDigest")
    val bizStrategiesDigest: String?
)
