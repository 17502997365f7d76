/*
 * Groups an optional linkType number with optional parameter objects for H5, native, quick app and
 * SDK targets, each read from the JSON key named in its @Json annotation.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Links(
    @field:Json(name = "h5Param")
    val h5Param: H5Param?,
    @field:Json(name = "linkType")
    val linkType: Int?,
    @field:Json(name = "nativeParam")
    val nativeParam: NativeParam?,
    @field:Json(name = "quickAppParam")
    val quickAppParam: QuickAppParam?,
    @field:Json(name = "sdkParam")
    val sdkParam: SdkParam?
)
