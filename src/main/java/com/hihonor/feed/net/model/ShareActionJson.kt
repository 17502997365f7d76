/*
 * Share event record in which eventTime and platform are required and fromInfoId is optional,
 * defaulting to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ShareActionJson(
  @Json(name = "eventTime")
  public val eventTime: Long,
  @Json(name = "platform")
  public val platform: String,
  @Json(name = "fromInfoId")
  public val fromInfoId: String? = null
)
