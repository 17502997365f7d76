package com.hihonor.intelligent.feature.scene2.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 刷新策略
 * @property interval 刷新间隔
 * @property minInterval 最小刷新间隔
 * @property total 刷新总次数
 */
@JsonClass(generateAdapter = true)
data class RefreshPolicy(
    @Json(name = "interval")
    val interval: String? = null,
    @Json(name = "minInterval")
    val minInterval: String? = null,
    @Json(name = "total")
    val total: String? = null
)
