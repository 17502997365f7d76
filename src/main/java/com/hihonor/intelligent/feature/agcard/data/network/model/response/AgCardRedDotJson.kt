/*
 * Holds red-dot settings from JSON: a switch that is false when absent, plus an optional interval
 * string.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AgCardRedDotJson(
  @Json(name = "redDotSwitch")
  val redDotSwitch: Boolean = false,
  @Json(name = "showInterval")
  val showInterval: String? = null,
)
