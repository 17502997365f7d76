/*
 * Holds an SDK entry: its package name, its minimum version code as a string, and an optional
 * nested Parameters object.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkParam(
    @field:Json(name = "minVersionCode")
    val minVersionCode: String?,
    @field:Json(name = "parameters")
    val parameters: Parameters?,
    @field:Json(name = "pkgName")
    val pkgName: String?
)
