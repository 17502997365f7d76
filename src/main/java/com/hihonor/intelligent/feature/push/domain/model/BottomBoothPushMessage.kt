package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * bottomBooth推送参数
 * @param contentUrl 推送url
 * @param messageInstanceId 推送id
 * @param extraInfo 额外信息
 */
@JsonClass(generateAdapter = true)
data class BottomBoothPushMessage(
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "messageInstanceId") val messageInstanceId: String?,
    @Json(name = "extraInfo") val extraInfo: ExtraInfo?,
)
