package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class SearchFullTextRequest
 */
@JsonClass(generateAdapter = true)
data class SearchFullTextRequest(
    @Json(name = "keyWord")
    val keyWord: String? = null,
    @Json(name = "excludedTypes")
    val excludedTypes: List<Int> = ArrayList(),
    @Json(name = "privacySwitch")
    val privacySwitch: Int? = null
)
