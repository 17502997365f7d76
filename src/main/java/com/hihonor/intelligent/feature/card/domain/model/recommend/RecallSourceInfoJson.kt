package com.hihonor.intelligent.feature.card.domain.model.recommend

import hiboard.Json
import hiboard.JsonClass

/**
 * JSON序列化专用的Model类
 *
 */
@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson(
    @Json(name = "recallSourceType")
    val recallSourceType: String? = null,

    @Json(name = "hapSdkParams")
    val hapSdkParams: HapSdkParamsJson? = null
)
