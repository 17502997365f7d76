/*
 * Holds a type string and nullable card parameters, both read from JSON keys of the same name.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtraInfo(
    @Json(name = "type") val type: String?,
    @Json(name = "cardParams") val cardParams: CardParams?
)
