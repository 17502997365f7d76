package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * obs消息
 *
 * 包含消息来源、标题、内容和资源列表
 */
@JsonClass(generateAdapter = true)
data class ObsMessage(
    @Json(name = "messageSource")
    val messageSource: String? = null,
    @Json(name = "messageTitle")
    val messageTitle: String? = null,
    @Json(name = "messageContent")
    val messageContent: String? = null,
    @Json(name = "resourceList")
    val resourceList: Any? = null
)
