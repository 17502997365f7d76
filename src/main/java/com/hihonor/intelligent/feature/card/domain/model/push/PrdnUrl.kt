/*
 * Describes one candidate URL with an optional integer weight; either value may be absent in JSON.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PrdnUrl(
    @Json(name = "url")
    public val url: String?,
    @Json(name = "weight")
    public val weight: Int?,
)
