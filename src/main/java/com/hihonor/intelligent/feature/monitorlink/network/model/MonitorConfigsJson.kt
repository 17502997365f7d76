package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求的数据对象: MonitorConfigsJson
 */
@JsonClass(generateAdapter = true)
data class MonitorConfigsJson(
    @field:Json(name = "action")
   val action: String? = null,
    @field:Json(name = "links")
    val links: List<LinkJson>? = null,
    @field:Json(name = "applicationId")
    val applicationId: String? = null
)
