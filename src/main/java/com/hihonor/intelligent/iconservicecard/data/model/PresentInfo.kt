/*
 * Nullable display strings for a service, each defaulting to null; Moshi maps every property by
 * the JSON key named in its annotation.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PresentInfo(
  @Json(name = "serviceName")
  val serviceName: String? = null,
  @Json(name = "brandName")
  val brandName: String? = null,
  @Json(name = "iconUrl")
  val iconUrl: String? = null,
  @Json(name = "brief")
  val brief: String? = null,
  @Json(name = "picIconSmallUrl")
  val picIconSmallUrl: String? = null,
  @Json(name = "cornerMarkLargeUrl")
  val cornerMarkLargeUrl: String? = null,
)
