package com.hihonor.intelligent.feature.agcard.data.network.model.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 请求参数 - 媒体扩展。 */
@JsonClass(generateAdapter = true)
data class AgCardMediaExtRequestParam(
    @Json(name = "trackExt") val trackExt: AgCardMediaExtTrackRequestParam? = null
)
