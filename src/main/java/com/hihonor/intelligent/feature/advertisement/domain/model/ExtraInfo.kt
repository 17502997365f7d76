/*
 * Moshi model pairing a nullable type string with nullable CardParams, read under identical JSON
 * names.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraInfo(
    @Json(name = "type")
    val type: String?,

    @Json(name = "cardParams")
    val cardParams: CardParams?
)
