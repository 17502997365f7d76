/*
 * Describes one fast app item decoded from JSON: its display texts, icon URLs, a list of action
 * entries and request tracing ids. serviceId and categoryId are the only non-null fields, so
 * decoding fails if either is missing.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key categoryCode maps to categoryId and skipUrls to actionList. expectIndex and
 * indexWeight default to null when absent.
 */
@JsonClass(generateAdapter = true)
data class RapidFastAppJson(
    @Json(name = "serviceId")
    val serviceId: String,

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
    val categoryId: String,

    @Json(name = "skipUrls")
    val actionList: List<RapidFastAppActionJson>?,

    @Json(name = "algoId")
    val algoId: String?,

    @Json(name = "reqId")
    val reqId: String?,

    @Json(name = "algoTraceId")
    val algoTraceId: String?,

    @Json(name = "expectIndex")
    val expectIndex: String? = null,

    @Json(name = "indexWeight")
    val indexWeight: String? = null
)
