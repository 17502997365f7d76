package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * cardId has no default, so its adapter always calls this constructor directly.
 */
@JsonClass(generateAdapter = true)
data class PermanentSetCardIdsBean(
    @Json(name = "cardId")
    val cardId: String?
)
