/*
 * Models a JSON link node that Moshi decodes, holding an integer type plus optional parameter
 * objects.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields default to null, so keys absent from the JSON decode to null, and the JSON key
 * appPkgParam fills pkgParam.
 */
@JsonClass(generateAdapter = true)
data class Link(
    @Json(name = "h5Param")
    val h5Param: H5Param? = null,
    @Json(name = "linkType")
    val linkType: Int? = null,
    @Json(name = "nativeParam")
    val nativeParam: NativeParam? = null,
    @Json(name = "quickAppParam")
    val quickAppParam: QuickAppParam? = null,
    @Json(name = "sdkParam")
    val sdkParam: SdkParam? = null,
    @Json(name = "appPkgParam")
    val pkgParam: PkgParam? = null,
    @Json(name = "extParam")
    val extParam: ExtParam? = null
)
