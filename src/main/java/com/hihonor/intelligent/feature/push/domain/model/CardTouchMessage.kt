package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片touch消息参数
 *
 * @param contentUrl 卡片的url
 * @param serviceId 服务id
 */
@JsonClass(generateAdapter = true)
data class CardTouchMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "serviceId") val serviceId: String?,
)
