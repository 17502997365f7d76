/*
 * Holds an optional app name and an optional app icon URL string, keyed in JSON by the same names.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PresentAppInfo(
  @Json(name = "appName")
  val appName: String?,
  @Json(name = "appIconUrl")
  val appIconUrl: String?
)
