/*
 * Holds five nullable strings, each mapped to a same-named JSON key; minAndroidApiLevel and
 * minVersionCode stay text, so comparing them as numbers needs parsing.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NativeParam(@Json(name = "appName") val appName: String?,
                       @Json(name = "deepLink") val deepLink: String?,
                       @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?,
                       @Json(name = "minVersionCode") val minVersionCode: String?,
                       @Json(name = "pkgName") val pkgName: String?)
