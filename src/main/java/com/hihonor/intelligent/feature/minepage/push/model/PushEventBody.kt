package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 事件上报请求体
 */
@JsonClass(generateAdapter = true)
data class PushEventBody(
    /** 用户ID */
    @Json(name = "userId")
    val userId: String? = null,
    /** 事件时间 */
    @Json(name = "eventTime")
    val eventTime: String? = null,
    @Json(name = "familyInfo")
    val familyInfo: PushFamilyInfo? = null
)
