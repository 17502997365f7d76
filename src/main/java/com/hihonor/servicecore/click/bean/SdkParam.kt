/*
 * Moshi-mapped SDK parameters: minimum version code and package name as strings, plus nested
 * Parameters and ExtParam objects.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SdkParam (
    @field:Json(name = "minVersionCode")
    val minVersionCode: String?,
    @field:Json(name = "parameters")
    val parameters: Parameters?,
    @field:Json(name = "pkgName")
    val pkgName: String?,
    @field:Json(name = "extParam")
    val extParam: ExtParam?
)
