package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上报接口特有数据点集合
 */
@JsonClass(generateAdapter = true)
data class ReportInfo(
    @Json(name = "launchId")
    val launchId: String? = null,
    @Json(name = "activityId")
    val activityId: String? = null,
    @Json(name = "requestId")
    val requestId: String? = null,

    @Json(name = "displayExpirationTime")
    val displayExpirationTime: String? = null,
    @Json(name = "apiCode")
    val apiCode: String? = null,
    @Json(name = "spaceCode")
    val spaceCode: String? = null
)
