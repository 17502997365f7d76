package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * SDK参数模型类，用于存储媒体和广告相关信息
 *
 * @property mediaId 媒体ID，默认为null
 * @property adUnitId 广告单元ID，可空默认为null
 */
@JsonClass(generateAdapter = true)
data class HapSdkParamsJson(
    @Json(name = "mediaId") val mediaId: String? = null,
    @Json(name = "adUnitId") val adUnitId: String? = null
)
