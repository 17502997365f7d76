/*
 * Holds an optional version string and an optional list of weighted URLs, read by PcdnJsonAdapter.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Pcdn(
    @Json(name = "version")
    public val version: String?,
    @Json(name = "urls")
    public val urls: List<PrdnUrl>?,
)
