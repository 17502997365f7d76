/*
 * Carries a cabinet's coordinates and the name of their coordinate system, all as nullable strings
 * that default to null when missing.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CabinetLocationBean(
  @Json(name = "longitude")
    var longitude: String? = null,
  @Json(name = "latitude")
    var latitude: String? = null,
  @Json(name = "locationSystem")
    var locationSystem: String? = null,
)
