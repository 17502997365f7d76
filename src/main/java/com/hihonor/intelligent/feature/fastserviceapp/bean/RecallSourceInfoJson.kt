/*
 * Mirror of RecallSourceInfo that nests HapSdkParamsJson, with JSON names pinned by @Json.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson(
    // 召回类型
    @Json(name = "recallSourceType") val recallSourceType: String? = null,

    // HAP包业务参数
    @Json(name = "hapSdkParams") val hapSdkParams: HapSdkParamsJson? = null
)
