/*
 * Describes one link as a nullable integer linkType plus five optional parameter objects, each
 * bound to a same-named JSON key.
 */
package com.hihonor.servicecore.click.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a JSON object missing any key still yields a Link with null in
 * that slot.
 */
@JsonClass(generateAdapter = true)
data class Link(@Json(name = "h5Param") val h5Param: H5Param?,
                @Json(name = "linkType") val linkType: Int?,
                @Json(name = "nativeParam") val nativeParam: NativeParam?,
                @Json(name = "quickAppParam") val quickAppParam: QuickAppParam?,
                @Json(name = "sdkParam") val sdkParam: SdkParam?,
                @Json(name = "appPkgParam") val appPkgParam: AppPkgParam?)
