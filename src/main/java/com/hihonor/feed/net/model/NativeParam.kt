/*
 * Carries app details read from JSON: app name, deep link, minimum API level, minimum version
 * code, package name and a list of VersionCode entries. Every field is nullable and has no
 * default.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NativeParam (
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
    @Json(name = "versionCode")
    val versionCode: List<VersionCode>?,
) : Serializable
