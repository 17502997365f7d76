/*
 * Carries five required, non-null string fields describing an ad resource, each bound to a
 * snake_case JSON key and none having a default.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosResourceTrackData(
  @Json(name = "ad_id")
  val adId: String,

  @Json(name = "ad_unit_id")
  val adUnitId: String,

  @Json(name = "ad_request_id")
  val adRequestId: String,

  @Json(name = "app_size")
  val appSize: String,

  @Json(name = "ad_type")
  val adType: String,
)
