/*
 * Pairs an optional card set id, null by default, with a card id that has no default.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSetCardSet(
    @Json(name = "cardSetId")
    val cardSetId: String? = null,
    @Json(name = "cardId")
    val cardId: String?
)
