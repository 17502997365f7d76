/*
 * Holds the string fields of a native-app link entry: app name, minimum API level, minimum version
 * code, deep link and package name, each nullable with a null default.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLinkListNativeParamJson(
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @Json(name = "deepLink")
    val deepLink: String? = null,
    @Json(name = "pkgName")
    val pkgName: String? = null,
)
