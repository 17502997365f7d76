/*
 * Models a push link as a linkType string plus one nullable parameter object per target kind, all
 * defaulting to null; the JSON key appPkgParam maps to the pkgParam property.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLinkListJson(
    @Json(name = "h5Param")
    val h5Param: PushLinkListH5ParamJson? = null,
    @Json(name = "nativeParam")
    val nativeParam: PushLinkListNativeParamJson? = null,
    @Json(name = "quickAppParam")
    val quickAppParam: PushLinkListQuickAppParamJson? = null,
    @Json(name = "sdkParam")
    val sdkParam: PushLinkListSdkParamJson? = null,
    @Json(name = "appPkgParam")
    val pkgParam: PushLinkListPkgParamJson? = null,
    @Json(name = "linkType")
    val linkType: String? = null
)
