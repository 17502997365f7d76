package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送扩展数据presentInfo
 */
@JsonClass(generateAdapter = true)
data class PushPresentInfo(
    @Json(name = "serviceName") val serviceName: String? = null,
    @Json(name = "brandName") val brandName: String? = null,
    @Json(name = "iconUrl") val iconUrl: String? = null,
    @Json(name = "brief") val brief: String? = null,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String? = null,
    @Json(name = "cornerMarkLargeUrl") val cornerMarkLargeUrl: String? = null
)
