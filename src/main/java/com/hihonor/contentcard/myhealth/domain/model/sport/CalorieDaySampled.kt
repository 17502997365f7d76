package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * One-day Sport Calorie Detail
 *
 */
@JsonClass(generateAdapter = true)
data class CalorieDaySampled(
    val calorieDayList: List<CalorieDay>? = null,
) : FlagConfig(105)
