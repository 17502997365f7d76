package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

/**
 * Blood oxygen statistics (average, maximum, minimum) for a time range
 */
@JsonClass(generateAdapter = true)
data class BloodOxygenStatistic(
    val startTime: Long = -1,
    val endTime: Long = -1,
    var avgValue: Int = -1,
    var maxValue: Int = -1,
    var minValue: Int = -1,
)
