/*
 * Mutable medium icon description with the same five nullable string fields and JSON keys as
 * LargeIconBean, each starting as null.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MediumIconBean {
  @Json(name = "cpBrand")
  var cpBrand: String? = null

  @Json(name = "heightPixels")
  var heightPixels: String? = null

  @Json(name = "integritySign")
  var integritySign: String? = null

  @Json(name = "url")
  var url: String? = null

  @Json(name = "widthPixels")
  var widthPixels: String? = null
}
