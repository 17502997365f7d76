/*
 * Request body for a card subscription, made of a required subscription type and card list plus an
 * optional card index that defaults to null.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardSubscribeRequestBean(
    @field:Json(name = "subType") val subType: String,
    @field:Json(name = "serviceCardVos") val serviceCardVos: List<CardSubscribeServiceCardBean>,
    @field:Json(name = "cardIndex") val cardIndex: Int? = null
)
