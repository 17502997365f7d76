package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
