package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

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
