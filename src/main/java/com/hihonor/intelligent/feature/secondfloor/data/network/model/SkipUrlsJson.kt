/*
 * Element type of ServiceInfoJson's skipUrls list, with eight nullable properties whose JSON keys
 * match their names.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Version codes and API levels are typed as String, so any numeric comparison needs an explicit
 * parse.
 */
@JsonClass(generateAdapter = true)
data class SkipUrlsJson(
    @Json(name = "deepLink")
    val deepLink: String?,
    @Json(name = "actionType")
    val actionType: String?,
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "pkgName")
    val pkgName: String?,
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @Json(name = "parameters")
    val parameters: ParametersJson?,
)
