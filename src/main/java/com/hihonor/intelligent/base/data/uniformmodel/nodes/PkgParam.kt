/*
 * Pairs an optional app name with an optional package name, both mapped to same-named JSON keys.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PkgParam(
  @Json(name = "appName")
  val appName: String?,
  @Json(name = "pkgName")
  val pkgName: String?
)
