/*
 * Holds one action entry decoded from JSON. Every field is nullable, so a missing or null key
 * leaves that field null instead of failing. The version and API-level minimums arrive as strings,
 * not numbers.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RapidFastAppActionJson(
    @Json(name = "actionType")
    val actionType: String?,

    @Json(name = "deepLink")
    val deeplink: String?,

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
    val parameters: ParametersJson?
)
