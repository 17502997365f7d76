/*
 * Holds two optional lists read from JSON, ad info objects and ad position strings, each null when
 * missing.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AgCardPopularAppJson(
  @Json(name = "adInfos")
  val adInfos: List<AgCardAdInfoJson>? = null,
  @Json(name = "adPositionList")
  val adPositionList: List<String>? = null,
)
