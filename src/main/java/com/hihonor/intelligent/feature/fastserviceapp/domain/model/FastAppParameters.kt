/*
 * Moshi-mapped bundle of four optional strings; any of appId, type, path or key may be missing or
 * null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppParameters(
    @Json(name = "appId") val appId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "path") val path: String?,
    @Json(name = "key") val key: String?
)
