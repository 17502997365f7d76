/*
 * JSON model pairing a country string with an addresses map, both nullable and null by default.
 */
package com.hihonor.batterycore.grs.biz.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryInfo(
    @Json(name = "country")
    var country: String? = null,

    @Json(name = "addresses")
    var addresses: Map<String, String>? = null,
)
