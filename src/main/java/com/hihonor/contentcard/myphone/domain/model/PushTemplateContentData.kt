package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 推送模板内容数据，包含事件类型和事件体
 */
@JsonClass(generateAdapter = true)
data class PushTemplateContentData(
    @Json(name = "eventType")
    val eventType: String? = null,
    @Json(name = "eventBody")
    val eventBody: PushEventBody? = null
)
