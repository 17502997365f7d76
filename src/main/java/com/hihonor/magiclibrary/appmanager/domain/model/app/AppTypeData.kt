/*
 * Holds an app package name and an industry code, both optional and null when missing from JSON.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppTypeData(
    @Json(name = "appPkgName") val appPkgName: String? = null,
    @Json(name = "industryId") val industryId: String? = null // 应用所属行业Code
)
