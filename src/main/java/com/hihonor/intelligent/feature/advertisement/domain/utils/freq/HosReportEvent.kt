/*
 * Holds a reporting event's type, value and optional list of ReportEventExtra for JSON; type and
 * value can be reassigned, but extra cannot.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.hihonor.intelligent.base.data.hos.ReportEventExtra
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosReportEvent(
    @field:Json(name = "type")
    var type: String?,

    @field:Json(name = "value")
    var value: String?,

    @field:Json(name = "extra")
    val extra: List<ReportEventExtra>?,
)
