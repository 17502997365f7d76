package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the request body for fetching configurations.
 *
 * @property types A list of configuration types to fetch.
 */
@JsonClass(generateAdapter = true)
data class ConfigRequest(
    @Json(name = "types")
    val types: List<String>? = null
)
