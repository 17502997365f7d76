/*
 * Mutable holder for an optional large and small icon, both null until set.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class IconBean {
  @Json(name = "large")
  var large: LargeIconBean? = null

  @Json(name = "small")
  var small: SmallIconBean? = null
}
