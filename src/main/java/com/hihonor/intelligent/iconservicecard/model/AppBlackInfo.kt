/*
 * Holds one blacklist entry with an optional app name and package name, both defaulting to null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppBlackInfo(
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "pkgName") val pkgName: String? = null
)
