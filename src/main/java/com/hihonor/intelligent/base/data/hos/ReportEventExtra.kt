/*
 * Holds one extra entry of a report event: a required target string and optional params.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ReportEventExtra(
  @Json(name = "target") public val target: String,
  @Json(name = "params") public val params: String?
) {
}
