/*
 * Models a reported event with mutable string "type" and "value" fields and an optional list of
 * ReportEventExtra entries, none of them defaulted.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosReportEvent(
    @Json(name = "type")
    var type: String?,
    @Json(name = "value")
    var value: String?,
    @Json(name = "extra")
    val extra: List<ReportEventExtra>?,
)
