/*
 * Moshi model for one card's filter reason; both strings are non-null without defaults, so the
 * generated adapter rejects JSON missing either key.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CardsFilterReasonJson(
    @Json(name = "cardId")
    val cardId: String,
    @Json(name = "errorCode")
    val errorCode: String,
)
