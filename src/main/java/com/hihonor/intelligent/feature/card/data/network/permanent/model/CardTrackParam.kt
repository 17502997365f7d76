/*
 * Tracking parameter holding a card's id and name under snake_case JSON keys.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTrackParam(
    @Json(name = "card_id")
    val cardId: String,
    @Json(name = "card_name")
    val cardName: String
)
