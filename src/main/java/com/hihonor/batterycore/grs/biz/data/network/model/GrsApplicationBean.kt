/*
 * Holds one application entry parsed from JSON: its name, list of services and cache control
 * value, each null when absent.
 */
package com.hihonor.batterycore.grs.biz.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrsApplicationBean(
    @Json(name = "name")
    val name: String? = null,

    @Json(name = "services")
    val services: List<String>? = null,

    @Json(name = "cacheControl")
    val cacheControl: Int? = null
)
