/*
 * Pairs an app package name with an industry id, both nullable, which Moshi reads from and writes
 * to JSON keys of the same names.
 */
package com.hihonor.magiclibrary.appmanager.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppIndustryBean(
    @Json(name = "appPkgName")
    val appPkgName: String?,
    @Json(name = "industryId")
    val industryId: String?
)
