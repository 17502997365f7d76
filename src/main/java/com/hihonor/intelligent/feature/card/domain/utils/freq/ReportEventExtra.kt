/*
 * Holds one extra entry of a report event: a required target string and an optional params string.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ReportEventExtra(
    @field:Json(name = "target") val target: String,
    @field:Json(name = "params") val params: String?
)
