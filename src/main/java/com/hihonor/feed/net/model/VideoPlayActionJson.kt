/*
 * Holds one play event: a required eventTime and position, plus an optional fromInfoId.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
public data class VideoPlayActionJson(
  @Json(name = "eventTime")
  public val eventTime: Long,
  @Json(name = "position")
  public val position: Int,
  @Json(name = "fromInfoId")
  public val fromInfoId: InfoIdJson?,
)
