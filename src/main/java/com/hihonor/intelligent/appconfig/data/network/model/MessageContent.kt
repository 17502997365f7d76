package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络网络获取的MessageContent.
 */
@JsonClass(generateAdapter = true)
data class MessageContent(
    @Json(
        name = "configList"
    )
    val configList: List<ConfigList>?,
    @Json(
        name = "globalVersion"
    )
    val globalVersion: String?,
    @Json(
        name = "configType"
    )
    val configType: String?,
    @Json(
        name = "pullNoticeContent"
    )
    val pullNoticeContent: PullNoticeContent?
)
