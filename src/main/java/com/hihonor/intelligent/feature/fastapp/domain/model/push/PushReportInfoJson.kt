package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 功能描述：
 * 用于解析响应数据
 */

@JsonClass(generateAdapter = true)
data class PushReportInfoJson(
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
    val spaceCode: String? = null,
    @Json(name = "recallSpaceCode")
    val recallSpaceCode: String? = null
)
