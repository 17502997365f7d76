/*
 * One service entry in a service list. serviceId is the only non-null property, and every other
 * field may be absent or null.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi codegen build the adapter. That adapter reads the JSON name
 * skipUrls into actionList, and it treats a missing or null serviceId as an error because the
 * property has no default.
 */
@JsonClass(generateAdapter = true)
data class Services(
    @Json(name = "serviceId")
    val serviceId: String,
    @Json(name = "serviceUid")
    val serviceUid: String?,
    @Json(name = "recallChannel")
    val recallChannel: String?,
    @Json(name = "picIconSmallUrl")
    val picIconSmallUrl: String?,
    @Json(name = "cornerMarkUrl")
    val cornerMarkUrl: String?,
    @Json(name = "serviceName")
    val serviceName: String?,
    @Json(name = "brandName")
    val brandName: String?,
    @Json(name = "categoryCode")
    val categoryCode: String?,

    @Json(name = "skipUrls")
    val actionList: List<Action>?,

    @Json(name = "algoId")
    val algoId: String?,
    @Json(name = "reqId")
    val reqId: String?,
    @Json(name = "algoTraceId")
    val algoTraceId: String?,
    @Json(name = "expectIndex")
    val expectIndex: String?,
    @Json(name = "indexWeight")
    val indexWeight: String?,
    @Json(name = "othersFields")
    val othersFields: String?,
)
