/*
 * Holds one service's name and its CountryInfo list, both nullable, defaulting to null and mapped
 * to same-named JSON keys.
 */
package com.hihonor.servicecore.grs.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInfo(
    @Json(name = "serviceName") var serviceName: String? = null,
    @Json(name = "countryBean") var countryBean: MutableList<CountryInfo>? = null
)
