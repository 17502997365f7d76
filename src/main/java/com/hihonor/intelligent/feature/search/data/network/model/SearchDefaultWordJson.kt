package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class SearchDefaultWordJson
 */
@JsonClass(generateAdapter = true)
data class SearchDefaultWordJson(
    /**
     * id
     */
    @Json(name = "id")
    val id: String,
    /**
     * 建议词名称
     */
    @Json(name = "name")
    val name: String,
    /**
     * 时长
     */
    @Json(name = "duration")
    val duration: String
)
