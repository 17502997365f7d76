package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 快递推送消息
 *
 * 包含快递号、状态、承运商等物流信息
 */
@JsonClass(generateAdapter = true)
data class ExpressPushMessage(
    @Json(name = "messageSource") val messageSource: String?,
    @Json(name = "expressMessage") val expressMessage: ExpressMessage?
)
