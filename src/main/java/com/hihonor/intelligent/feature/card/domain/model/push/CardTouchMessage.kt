/*
 * Carries a card touch push message as three nullable strings with no defaults, each read from the
 * JSON key of the same name.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTouchMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "serviceId") val serviceId: String?,
    @Json(name = "messageInstanceId") val messageInstanceId: String?
)
