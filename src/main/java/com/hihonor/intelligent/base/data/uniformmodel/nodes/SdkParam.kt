/*
 * Holds an optional minimum version code, nested Parameters and a package name, each mapped to the
 * JSON key of the same name.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkParam(
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @Json(name = "parameters")
    val parameters: Parameters?,
    @Json(name = "pkgName")
    val pkgName: String?
)
