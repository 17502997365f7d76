/*
 * Holds an optional type and value string pair read from push JSON.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceData(
    @Json(name = "type") val type: String?,
    @Json(name = "value") val value: String?
)
