/*
 * One configuration descriptor from JSON: application, version and key as text, plus a Filter,
 * each nullable.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigList(

    @Json(name = "application") val application: String?,

    @Json(name = "version") val version: String?,

    @Json(name = "key") val key: String?,

    @Json(name = "filter") val filter: Filter?
)
