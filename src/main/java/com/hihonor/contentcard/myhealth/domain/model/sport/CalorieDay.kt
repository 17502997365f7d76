package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

/**
 * One-day Sports Calories Sampled Data
 *
 */
@JsonClass(generateAdapter = true)
data class CalorieDay(
    var timestamp: Long = 0,
    var calorieKal: Int = -1,
)
