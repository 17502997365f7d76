/*
 * One configuration entry from JSON: key, value and version, each null when absent or null in the
 * input.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigItemBean(

    @Json(name = "key") val key: String?,

    @Json(name = "value") val value: String?,

    @Json(name = "version") val version: Int?
)
