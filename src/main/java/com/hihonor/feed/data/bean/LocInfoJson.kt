/*
 * Mirrors LocInfo field for field, with the same names, types and null defaults. Each JSON key is
 * spelled out through @Json using the property's own name, so the keys match the ones
 * LocInfoJsonAdapter uses for LocInfo.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocInfoJson(
    @Json(name = "locType") val locType: String? = null,

    @Json(name = "locIndex") val locIndex: Int? = null,
    @Json(name = "locKey") val locKey: String? = null,
    @Json(name = "rowIndex") val rowIndex: String? = null,
    @Json(name = "colIndex") val colIndex: String? = null,

    @Json(name = "freshStart") val freshStart: String? = null,
    @Json(name = "freshEnd") val freshEnd: String? = null,

    @Json(name = "interval") val interval: Int? = null,

    @Json(name = "maxCount") val maxCount: Int? = null
)
