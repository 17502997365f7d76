/*
 * Data holder with two nullable strings, realFileUrl and downloadUrl, serialized by a generated
 * Moshi adapter.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AtmosphereActivity(
    @Json(name = "realFileUrl")
    val realFileUrl: String?,
    @Json(name = "downloadUrl")
    val downloadUrl: String?
)
