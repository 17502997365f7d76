/*
 * One card and service id pair inside a subscription request, where both ids are required and
 * non-null.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardSubscribeServiceCardBean(
    @field:Json(name = "cardId") val cardId: String,
    @field:Json(name = "serviceId") val serviceId: String
)
