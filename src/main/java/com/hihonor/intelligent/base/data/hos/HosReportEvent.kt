/*
 * Holds one report event made of type and value strings plus an optional list of extras, all
 * nullable.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HosReportEvent(
  @Json(name = "type") public var type: String?,
  @Json(name = "value") public var `value`: String?,
  @Json(name = "extra") public val extra: List<ReportEventExtra>?
) {
}
