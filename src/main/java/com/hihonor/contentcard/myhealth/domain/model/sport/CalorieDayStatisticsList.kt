package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * 每日卡路里统计列表.
 */
@JsonClass(generateAdapter = true)
data class CalorieDayStatisticsList(
    val calorieDayStatisticsList: List<CalorieDayStatistics>? = null,
) : FlagConfig(100)
