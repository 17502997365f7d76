/*
 * Show event record holding an optional source InfoIdJson and three required Long values: event
 * time, duration and maximum duration.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
public data class ShowActionJson(
  @Json(name = "fromInfoId")
  public val fromInfoId: InfoIdJson?,
  @Json(name = "eventTime")
  public val eventTime: Long,
  @Json(name = "duration")
  public val duration: Long,
  @Json(name = "maxDuration")
  public val maxDuration: Long
)
