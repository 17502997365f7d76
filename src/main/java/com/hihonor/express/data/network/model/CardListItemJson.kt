/*
 * A Moshi-mapped wrapper that holds a string total and a list of CardListBeanItem entries.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardListItemJson(
    @Json(name = "total")
    val total: String,
    @Json(name = "packageInfoList")
    val packageInfoList: List<CardListBeanItem>
)
