package com.hihonor.intelligent.feature.secondfloor.data.network.model

import hiboard.Json
import hiboard.JsonClass

/**
 * The JSON key serviceList is read into serviceInfoList. Both fields stay null when their keys are
 * absent.
 */
@JsonClass(generateAdapter = true)
data class ServiceInfoListJson(
    @Json(name = "clientId")
    val clientId: String?,
    @Json(name = "serviceList")
    val serviceInfoList: List<ServiceInfoJson>?,
)
