package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求的数据对象: MonitorLinkDataJson
 */
@JsonClass(generateAdapter = true)
data class MonitorLinkDataJson(
    @field:Json(name = "list")
    val monitorLinkList: List<MonitorLinkJson>? = null
)
