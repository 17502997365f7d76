/*
 * Outermost model: a nullable ServiceInfoListJson list under key
 * "boothOperationServiceListDtoList".
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceListJson(
    @Json(name = "boothOperationServiceListDtoList")
    val serviceList: List<ServiceInfoListJson>?,
)
