/*
 * Pairs a required cardId with required anchor and focus strings, each read from the same-named
 * JSON key.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardList(
    @field:Json(name = "cardId")
    val cardId: String,
    @field:Json(name = "anchor")
    val anchor: String,
    @field:Json(name = "focus")
    val focus: String
)
