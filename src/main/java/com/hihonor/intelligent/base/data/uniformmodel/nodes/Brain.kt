/*
 * Holds an optional package name and minimum version code, both kept as strings, mapped by Moshi.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Brain(
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?
)
