/*
 * Pairs a card id with an error code, both required strings, mapped to JSON through its generated
 * Moshi adapter.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardsFilterReasonJson(
    @Json(name = "cardId") val cardId: String,
    @Json(name = "errorCode") val errorCode: String
)
