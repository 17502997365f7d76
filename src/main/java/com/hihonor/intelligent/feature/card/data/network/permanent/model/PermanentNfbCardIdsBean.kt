/*
 * Wraps one nullable card id read from the cardId key.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentNfbCardIdsBean(
    @Json(name = "cardId")
    val cardId: String?
)
