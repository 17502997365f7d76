/*
 * Holds the five nullable string fields of a quick app entry, each tied to its JSON key; version
 * values are kept as strings, not numbers.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickAppParam(
    @field:Json(name = "appName")
    val appName: String?,
    @field:Json(name = "deepLink")
    val deepLink: String?,
    @field:Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @field:Json(name = "minVersionCode")
    val minVersionCode: String?,
    @field:Json(name = "pkgName")
    val pkgName: String?
)
