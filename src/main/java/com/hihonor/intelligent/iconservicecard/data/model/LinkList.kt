/*
 * Holds one link entry whose six nullable properties all default to null, so JSON missing any key
 * still builds an object. The JSON key appPkgParam fills the property pkgParam.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkList(
    @Json(name = "h5Param")
    val h5Param: LinkListH5Param? = null,
    @Json(name = "nativeParam")
    val nativeParam: LinkListNativeParam? = null,
    @Json(name = "quickAppParam")
    val quickAppParam: LinkListQuickAppParam? = null,
    @Json(name = "sdkParam")
    val sdkParam: LinkListSdkParam? = null,
    @Json(name = "appPkgParam")
    val pkgParam: LinkListPkgParam? = null,
    @Json(name = "linkType")
    val linkType: String? = null,
)
