/*
 * Mutable icon description holding brand, pixel height and width, integrity sign and URL, all as
 * nullable strings under JSON keys of the same names.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LargeIconBean {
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
