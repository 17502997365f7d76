/*
 * Optional recall source type plus a nested HapSdkParams, both defaulting to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfo(
    // 召回类型
    val recallSourceType: String? = null,

    // HAP包业务参数
    val hapSdkParams: HapSdkParams? = null
)
