package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 广告位信息
 *
 * @property locIndex 广告位位次
 */
@JsonClass(generateAdapter = true)
data class LocInfoJson(
    @Json(name = "locIndex")
        val locIndex: Int?
)
