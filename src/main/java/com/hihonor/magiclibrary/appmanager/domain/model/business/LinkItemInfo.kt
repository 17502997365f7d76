/*
 * Describes one link entry: optional parameter objects for H5, native, quick app and SDK targets,
 * plus an integer linkType. Every property defaults to null. @JsonClass marks it for a generated
 * Moshi adapter, and each @Json name equals its property name.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.hihonor.magiclibrary.appmanager.domain.model.business.param.H5Param
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.NativeParam
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.QuickAppParam
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.SdkParam
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkItemInfo(
    @field:Json(name = "h5Param")
    val h5Param: H5Param? = null,
    @field:Json(name = "nativeParam")
    val nativeParam: NativeParam? = null,
    @field:Json(name = "quickAppParam")
    val quickAppParam: QuickAppParam? = null,
    @field:Json(name = "sdkParam")
    val sdkParam: SdkParam? = null,
    @field:Json(name = "linkType")
    val linkType: Int? = null
)
