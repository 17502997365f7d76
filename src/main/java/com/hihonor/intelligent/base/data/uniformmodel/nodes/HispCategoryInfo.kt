/*
 * Holds a category's id, code and level. The level is a non-null Int, unlike the two optional
 * strings.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class HispCategoryInfo(
  @Json(name = "categoryId")
  val categoryId: String?,
  @Json(name = "categoryLevel")
  val categoryLevel: Int,
  @Json(name = "categoryCode")
  val categoryCode: String?,
)
