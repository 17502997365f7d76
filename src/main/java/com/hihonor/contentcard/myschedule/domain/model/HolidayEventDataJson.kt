/*
 * Models one holiday entry from JSON: a title, month, day and calendarType, each nullable and null
 * by default.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HolidayEventDataJson(
    @Json(name = "title")
    var title: String? = null,
    @Json(name = "month")
    var month: Int? = null,
    @Json(name = "day")
    var day: Int? = null,
    @Json(name = "calendarType")
    var calendarType: String? = null
)
