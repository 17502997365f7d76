package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 埋点信息。
 * @param eventType 事件类型。
 * @param protocol 上报协议。
 * @param trackUrl 曝光上报地址。
 * @param trackType 上报类型。
 */
@JsonClass(generateAdapter = true)
public data class TrackList(
    @Json(name = "eventType") public val eventType: String? = null,
    @Json(name = "protocol") public val protocol: Double? = null,
    @Json(name = "trackUrl") public val trackUrl: String? = null,
    @Json(name = "trackType") public val trackType: String? = null
)
