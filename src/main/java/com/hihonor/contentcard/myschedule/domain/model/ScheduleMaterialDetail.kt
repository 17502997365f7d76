/*
 * Holds six optional ScheduleUrl image links, a straight and a stretch variant for each of the L2
 * page, P2 and P3 slots. Each is read from the JSON key of the same name and defaults to null, so
 * an object missing any key still builds.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleMaterialDetail(
    @Json(name = "straightL2PageImageUrl") val straightL2PageImageUrl: ScheduleUrl? = null,
    @Json(name = "stretchL2PageImageUrl") val stretchL2PageImageUrl: ScheduleUrl? = null,
    @Json(name = "straightP2ImageUrl") val straightP2ImageUrl: ScheduleUrl? = null,
    @Json(name = "stretchP2ImageUrl") val stretchP2ImageUrl: ScheduleUrl? = null,
    @Json(name = "straightP3ImageUrl") val straightP3ImageUrl: ScheduleUrl? = null,
    @Json(name = "stretchP3ImageUrl") val stretchP3ImageUrl: ScheduleUrl? = null
)
