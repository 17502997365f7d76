/*
 * Pairs two optional image URLs, each taken from the JSON key of the same name.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FloatingWindowBackgroudImg(
    @Json(name = "realFileUrl") val realFileUrl: String?,
    @Json(name = "downloadUrl") val downloadUrl: String?
)
