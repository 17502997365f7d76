/*
 * Holds an action record read from JSON: seven nullable strings, including a deep link, a package
 * name and three minimum-requirement values kept as text, plus optional nested parameters. Any
 * field may be absent.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppActionJson(
    @Json(name = "actionType") val actionType: String?,
    @Json(name = "deepLink") val deepLink: String?,
    @Json(name = "appName") val appName: String?,
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String?,
    @Json(name = "parameters") val parameters: ParametersJson?,
)
