/*
 * Holds one card entry's id, position index and delivery type, each read from the same-named JSON
 * key by Moshi.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QtyCtrlExpCardIds(
    @Json(name = "id")
    val id: String,
    @Json(name = "index")
    val index: Int,
    @Json(name = "deliverType")
    val deliverType: String
)
