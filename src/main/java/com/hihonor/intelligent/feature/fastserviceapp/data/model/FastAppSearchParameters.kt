/*
 * Holds four nullable strings read from a search link's parameters object, each under its
 * same-named JSON key.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppSearchParameters(
    @Json(name = "appId") val appId: String?,
    @Json(name = "key") val key: String?,
    @Json(name = "path") val path: String?,
    @Json(name = "type") val type: String?
)
