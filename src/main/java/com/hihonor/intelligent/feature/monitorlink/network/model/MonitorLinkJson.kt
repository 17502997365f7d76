package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求的数据对象: MonitorLinkJson
 */
@JsonClass(generateAdapter = true)
class MonitorLinkJson(
    @field:Json(name = "serviceId")
    val serviceId: String,
    @field:Json(name = "sourceServiceId")
    val sourceServiceId: String? = null,
    @field:Json(name = "monitorConfigs")
    val monitorConfigs: List<MonitorConfigsJson>? = null
)
