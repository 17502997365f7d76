package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 领域模型：底部展位推送消息。
 */
@JsonClass(generateAdapter = true)
data class BottomBoothPushMessage(
    @Json(name = "contentUrl")
    val contentUrl: String?,

    @Json(name = "messageInstanceId")
    val messageInstanceId: String?,

    @Json(name = "extraInfo")
    val extraInfo: ExtraInfo?,
)
