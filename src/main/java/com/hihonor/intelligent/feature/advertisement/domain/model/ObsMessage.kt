package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告内容实体类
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
