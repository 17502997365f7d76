/*
 * Moshi model for one card entry, pairing a serviceKey with a cardType string.
 */
package com.hihonor.contentcard.cardbase.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardInfo(
    @Json(name = "serviceKey")
    val serviceKey: String,
    @Json(name = "cardType")
    val cardType: String
)
