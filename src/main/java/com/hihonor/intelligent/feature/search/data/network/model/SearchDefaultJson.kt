package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class SearchDefaultJson
 */
@JsonClass(generateAdapter = true)
data class SearchDefaultJson(
    /**
     * 建议词列表
     */
    @Json(name = "list")
    val searchDefaultList: MutableList<SearchDefaultWordJson>? = null
)
