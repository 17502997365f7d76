/*
 * Wraps a single optional url string read from the JSON key url.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardParams(
    @field:Json(name = "url") val url: String?
)
