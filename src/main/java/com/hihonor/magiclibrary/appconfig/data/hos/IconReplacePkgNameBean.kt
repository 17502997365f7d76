/*
 * Holds one package name, read from the JSON key "pkgname" and possibly null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IconReplacePkgNameBean(@Json(name = "pkgname") val pkgName: String?)
