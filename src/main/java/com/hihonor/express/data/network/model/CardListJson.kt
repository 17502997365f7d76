/*
 * Top-level list payload holding a required, non-null items array of CardListItemJson entries.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardListJson constructor(
    @Json(name = "items")
    val items: List<CardListItemJson>
)
