/*
 * Moshi model holding one nullable Int read from the JSON key nsAds.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtFeatureJson(
  @Json(name = "nsAds")
  val nsAds: Int?
)
