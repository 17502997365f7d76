/*
 * Holds a pair of nullable begin and end version strings, read and written by
 * VersionCodeJsonAdapter.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionCode(
    @Json(name = "beginVersion")
    val beginVersion: String?,
    @Json(name = "endVersion")
    val endVersion: String?,
)
