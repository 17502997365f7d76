/*
 * Holds an app's name and package name, each optional, as read from JSON.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppPkgParam(
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "pkgName")
    val pkgName: String?
)
