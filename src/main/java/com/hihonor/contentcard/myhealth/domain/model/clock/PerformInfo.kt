/*
 * Holder for the four fields that PerformInfoJsonAdapter maps; only id has a default, an empty
 * string.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PerformInfo(
  val action: Int,
  val id: String = "",
  val modelType: Int,
  val packageName: String)
