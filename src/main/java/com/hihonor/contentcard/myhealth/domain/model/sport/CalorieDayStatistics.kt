package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * 每日卡路里统计.
 */
@JsonClass(generateAdapter = true)
data class CalorieDayStatistics(
    var timestamp: Long = 0,
    val calorieTotalKal: Int = -1,
    var calorieTarget: Int = -1,
) : FlagConfig(100)
