package com.hihonor.intelligent.feature.hotlistcard.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 热榜红点配置。
 *
 * @property redDotSwitch 红点开关
 * @property showInterval 时间间隔
 */
@JsonClass(generateAdapter = true)
data class RedDotConfigJson(
    @Json(name = "redDotSwitch")
    val redDotSwitch: Boolean? = false,
    @Json(name = "showInterval")
    val showInterval: String? = null
)
