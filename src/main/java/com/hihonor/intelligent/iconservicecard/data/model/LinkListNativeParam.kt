/*
 * Holds a LinkList's nativeParam entry: app name, minimum API level and version code, deep link
 * and package name, all nullable Strings defaulting to null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkListNativeParam(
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
