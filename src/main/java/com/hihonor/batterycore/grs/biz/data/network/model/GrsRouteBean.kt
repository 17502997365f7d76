/*
 * Holds a parsed route table and resolves a service's addresses for a country. The country picks
 * the first area group that lists it, the service name picks the first matching service, and that
 * group's id picks the serving whose addresses are returned.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * GRS route table: applications, services and country or area groups.
 */
@JsonClass(generateAdapter = true)
data class GrsRouteBean(
    @Json(name = "applications")
    val applications: List<GrsApplicationBean>? = null,
    @Json(name = "services")
    val services: List<GrsServicesBean>? = null,
    @Json(name = "countryOrAreaGroups")
    val countryOrAreaGroups: List<GrsAreaGroupBean>? = null
) {
    fun getGrsAddressesByCountry(serviceName: String, country: String): Map<String, String>? {
        val areaGroup = getGrsAreaGroupByCountry(country)
        val serving = getGrsServingByName(serviceName)?.servings?.firstOrNull {
            // When no group lists the country, the id compared here is null, so a serving whose
            // countryOrAreaGroup is also null matches instead.
            it.countryOrAreaGroup == areaGroup?.id
        }
        return serving?.addresses
    }

    fun getGrsAreaGroupByCountry(country: String): GrsAreaGroupBean? {
        return countryOrAreaGroups?.firstOrNull {
            it.countriesOrAreas?.contains(country) == true
        }
    }

    fun getGrsServingByName(serviceName: String): GrsServicesBean? {
        return services?.firstOrNull { it.name == serviceName }
    }
}
