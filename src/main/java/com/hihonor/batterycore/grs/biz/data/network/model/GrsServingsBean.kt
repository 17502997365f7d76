package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Addresses of a service for one country or area group.
 */
@JsonClass(generateAdapter = true)
data class GrsServingsBean(
    @Json(name = "countryOrAreaGroup")
    val countryOrAreaGroup: String? = null,
    @Json(name = "addresses")
    val addresses: Map<String, String>? = null
)
