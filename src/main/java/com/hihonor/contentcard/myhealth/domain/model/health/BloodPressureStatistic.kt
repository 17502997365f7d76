/*
 * Holds blood pressure and pulse summary values for a time span. Every field defaults to -1, which
 * the JSON adapter applies to any omitted key.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BloodPressureStatistic(
    val startTime: Long = -1,
    val endTime: Long = -1,
    val averageHighPressure: Int = -1,
    val maxHighPressure: Int = -1,
    val minHighPressure: Int = -1,
    val averageLowPressure: Int = -1,
    val maxLowPressure: Int = -1,
    val minLowPressure: Int = -1,
    val averagePulse: Int = -1,
    val maxPulse: Int = -1,
    val minPulse: Int = -1
)
