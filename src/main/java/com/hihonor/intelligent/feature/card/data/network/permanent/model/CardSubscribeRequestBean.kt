/*
 * Request body for a card subscription: a required subscription type, a required list of
 * card/service pairs and two optional integers that stay null when absent.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardSubscribeRequestBean(
    @Json(name = "subType")
    val subType: String,
    @Json(name = "serviceCardVos")
    val serviceCardVos: List<CardSubscribeServiceCardBean>,
    @Json(name = "cardIndex")
    val cardIndex: Int? = null,
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int? = null
)
