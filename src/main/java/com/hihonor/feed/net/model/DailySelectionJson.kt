/*
 * Holds a daily selection payload of info items and launch entries; infoLaunches defaults to null
 * when absent.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class DailySelectionJson(
  @Json(name = "infos")
  public val infos: List<InfosJson>?,
  @Json(name = "infoLaunches")
  public var infoLaunches: List<InfoLaunchesJson>? = null,
)
