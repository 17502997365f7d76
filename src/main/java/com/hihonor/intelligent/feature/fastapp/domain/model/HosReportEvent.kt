/*
 * Holds a mutable type string, a mutable value string and an optional list of ReportEventExtra
 * entries, all mapped to JSON by Moshi.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosReportEvent(
    @Json(name = "type")
    var type: String?,
    @Json(name = "value")
    var value: String?,
    @Json(name = "extra")
    val extra: List<ReportEventExtra>?
)
