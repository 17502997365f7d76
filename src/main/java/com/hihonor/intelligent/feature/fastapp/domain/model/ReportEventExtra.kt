/*
 * Holds a required target string and an optional params string, mapped to JSON by Moshi.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportEventExtra(
    @Json(name = "target")
    val target: String,
    @Json(name = "params")
    val params: String?
)
