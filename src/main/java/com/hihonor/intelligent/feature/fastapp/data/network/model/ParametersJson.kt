/*
 * Holds four string fields read from JSON under keys of the same names; any of them may be null.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParametersJson(
    @Json(name = "appId") val appId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "path") val path: String?,
    @Json(name = "key") val key: String?,
)
