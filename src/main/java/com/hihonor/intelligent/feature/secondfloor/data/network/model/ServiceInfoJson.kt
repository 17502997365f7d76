package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Êé•Âè£ÊèèËø∞ÔºöÊúçÂä°‰ø°ÊÅØ
 *
 */
@JsonClass(generateAdapter = true)
data class ServiceInfoJson(
    @Json(name = "id") val id: String?,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "serviceId") val serviceId: String,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "weight") val weight: String?,
    @Json(name = "clientId") val clientId: String?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "pState") val pState: String?,
    @Json(name = "machineCodes") val machineCodes: List<String>?,
    @Json(name = "categoryId") val categoryId: String?,
    @Json(name = "skipUrls") val skipUrls: List<SkipUrlsJson>?,
)
