/*
 * Holds a nullable app name and deep link that Moshi maps to JSON through a generated adapter.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class H5Param(
    @field:Json(name = "appName")
    val appName: String?,
    @field:Json(name = "deepLink")
    val deepLink: String?
)
