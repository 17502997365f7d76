/*
 * Describes one JSON object with eight optional string fields, read and written by the matching
 * Moshi adapter; any key may be absent.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field, the min* ones included, is a nullable String that defaults to null, so any numeric
 * use needs parsing by the caller.
 */
@JsonClass(generateAdapter = true)
data class PermanentSkipUrlsJson(
    @Json(name = "actionType")
    val actionType: String? = null,
    @Json(name = "deepLink")
    val deepLink: String? = null,
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "pkgName")
    val pkgName: String? = null,
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    @Json(name = "parameters")
    val parameters: String? = null
)
