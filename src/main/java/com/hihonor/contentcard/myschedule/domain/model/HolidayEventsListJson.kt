/*
 * Wraps the required holiday_events JSON array as a list of HolidayEventDataJson entries.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HolidayEventsListJson(
    @Json(name = "holiday_events")
    val holidayEvents: List<HolidayEventDataJson>
)
