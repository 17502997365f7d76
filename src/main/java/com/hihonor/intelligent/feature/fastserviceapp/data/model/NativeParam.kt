/*
 * Holds five optional strings, each read from the JSON key of the same name. Any of them may be
 * null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeParam(
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "deepLink")
    val deepLink: String?,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String?,
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "pkgName")
    val pkgName: String?,
)
