/*
 * Carries a report event: mutable type and value strings plus an optional list of ReportEventExtra
 * entries.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class HosReportEvent(
    @field:Json(name = "type") var type: String?,
    @field:Json(name = "value") var value: String?,
    @field:Json(name = "extra") val extra: List<ReportEventExtra>?
)
