package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A GRS service with its servings per country or area group.
 */
@JsonClass(generateAdapter = true)
data class GrsServicesBean(
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "routeBy")
    val routeBy: String? = null,
    @Json(name = "servings")
    val servings: List<GrsServingsBean>? = null
)
