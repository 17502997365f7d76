package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 通告频次控制
 */
@JsonClass(generateAdapter = true)
data class MyAiSummaryNotifyFrequencyCtrl constructor(
    /**
     * 每日最大展示次数
     */
    @Json(name = "maxShowTimesDaily") val maxShowTimesDaily: String? = null
)
