/*
 * Moshi model of one fast-app service, holding its ids, names, icon URLs, actions read from
 * "skipUrls" and recommendation trace ids.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppJson(
    @Json(name = "serviceId") val serviceId: String,
    @Json(name = "recallChannel") val recallChannel: String?,
    @Json(name = "picIconSmallUrl") val picIconSmallUrl: String?,
    @Json(name = "cornerMarkUrl") val cornerMarkUrl: String?,
    @Json(name = "serviceName") val serviceName: String?,
    @Json(name = "brandName") val brandName: String?,
    @Json(name = "skipUrls") val actionlist: List<FastAppActionJson>?,
    @Json(name = "algoId") val algoId: String?,
    @Json(name = "reqId") val reqId: String?,
    @Json(name = "algoTraceId") val algoTraceId: String?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it stays
     * empty until assigned.
     */
    var categoryId: String = ""
}
