/*
 * Holds four nullable strings mapped to JSON keys of the same name, with no defaults.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParametersJson(
    @field:Json(name = "appId") val appId: String?,
    @field:Json(name = "type") val type: String?,
    @field:Json(name = "path") val path: String?,
    @field:Json(name = "key") val key: String?
)
