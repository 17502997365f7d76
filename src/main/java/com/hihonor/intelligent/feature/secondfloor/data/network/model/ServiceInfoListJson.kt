/*
 * Pairs a nullable clientId with a nullable ServiceInfoJson list read from JSON key "serviceList".
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInfoListJson(
    @Json(name = "clientId")
    val clientId: String?,
    @Json(name = "serviceList")
    val serviceInfoList: List<ServiceInfoJson>?,
)
