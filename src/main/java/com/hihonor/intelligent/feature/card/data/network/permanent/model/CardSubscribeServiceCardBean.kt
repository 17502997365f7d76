/*
 * Pairs a card identifier with a service identifier; in JSON both are required non-null strings.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardSubscribeServiceCardBean(
    @Json(name = "cardId")
    val cardId: String,
    @Json(name = "serviceId")
    val serviceId: String
)
