/*
 * Holds one recommendation entry: id and name are required non-null strings, while packageName,
 * recallType and the nested SearchRecallAppInfo are optional and default to null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 搜索推荐单个条目 DTO，兼容 Moshi。 */
@JsonClass(
    generateAdapter = true
)
data class SearchRecommendJson(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "packageName")
    val packageName: String? = null,
    @Json(name = "recallType")
    val recallType: Int? = null,
    @Json(name = "recallAppInfo")
    val recallAppInfo: SearchRecallAppInfo? = null,
)
