/*
 * Holds one over event: a Long eventTime, three Int fields, and a nullable fromInfoId. The @Json
 * names match the property names.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
public data class VideoOverDrawActionJson(
  @Json(name = "eventTime")
  public val eventTime: Long,
  @Json(name = "position")
  public val position: Int,
  @Json(name = "duration")
  public val duration: Int,
  @Json(name = "percent")
  public val percent: Int,
  @Json(name = "fromInfoId")
  public val fromInfoId: InfoIdJson?,
)
