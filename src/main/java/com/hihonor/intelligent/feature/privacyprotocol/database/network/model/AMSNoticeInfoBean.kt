/*
 * Holds one notice query entry with agreement type, branch id, version, country and language;
 * every field is nullable, and each Json name equals its property name.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSNoticeInfoBean(
  @Json(name = "agrType")
  val agrType: Int?,
  @Json(name = "branchId")
  val branchId: Int?,
  @Json(name = "version")
  val version: Long?,
  @Json(name = "country")
  val country: String?,
  @Json(name = "language")
  val language: String?
)
