/*
 * Holds three optional refresh settings as strings, mapped by Moshi to JSON keys of the same
 * names.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshPolicy(
    @Json(name = "interval") val interval: String? = null,
    @Json(name = "minInterval") val minInterval: String? = null,
    @Json(name = "total") val total: String? = null
)
