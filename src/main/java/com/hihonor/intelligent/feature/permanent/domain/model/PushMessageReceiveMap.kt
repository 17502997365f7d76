package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * PushMessageReceiveMap
 *
 * 推送广播消息
 */
@JsonClass(generateAdapter = true)
data class PushMessageReceiveMap(
    @Json(name = "stage")
    val stage: String? = null,
    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "cardId")
    val cardId: String? = null,
    @Json(name = "msgSrc")
    val msgSrc: String? = null,
    @Json(name = "msgId")
    val msgId: String? = null,
    @Json(name = "npsUrl")
    val npsUrl: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "trackId")
    val trackId: String? = null,
)
