package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 预设快应用的单个服务 DTO。
 */
@JsonClass(generateAdapter = true)
data class PresetFastAppJson(
    @Json(name = "serviceId") val serviceId: String,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String? = null,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String? = null,
    @Json(name = "packageName") val packageName: String? = null,
    @Json(name = "deepLink") val deepLink: String? = null,
)
