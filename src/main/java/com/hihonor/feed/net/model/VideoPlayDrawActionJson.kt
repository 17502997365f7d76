/*
 * Carries the same three fields as VideoPlayActionJson, with fromInfoId declared first. JSON keys
 * are matched by name, so key order in input still does not matter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
public data class VideoPlayDrawActionJson(
  @Json(name = "fromInfoId")
  public val fromInfoId: InfoIdJson?,
  @Json(name = "eventTime")
  public val eventTime: Long,
  @Json(name = "position")
  public val position: Int,
)
