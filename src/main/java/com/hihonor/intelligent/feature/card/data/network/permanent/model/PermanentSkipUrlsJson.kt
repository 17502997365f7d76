/*
 * Models a JSON object of eight optional String values, each defaulting to null, so input missing
 * any key still parses; values such as minVersionCode and minAndroidApiLevel are kept as text, not
 * numbers.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSkipUrlsJson(
    @Json(name = "actionType") val actionType: String? = null,
    @Json(name = "deepLink") val deepLink: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "pkgName") val pkgName: String? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String? = null,
    @Json(name = "parameters") val parameters: String? = null
)
