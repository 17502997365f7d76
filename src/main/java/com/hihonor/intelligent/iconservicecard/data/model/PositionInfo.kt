/*
 * Nullable placement fields, each defaulting to null, that Moshi maps by the JSON key named in
 * each annotation.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PositionInfo(
  @Json(name = "expectIndex")
  val expectIndex: Int? = null,
  @Json(name = "indexWeight")
  val indexWeight: Int? = null,
  @Json(name = "sortingIndex")
  val sortingIndex: Int? = null,
  @Json(name = "positionGroup")
  val positionGroup: String? = null,
)
