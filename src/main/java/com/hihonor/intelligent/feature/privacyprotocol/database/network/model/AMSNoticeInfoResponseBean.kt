/*
 * Holds a notice reply with agreement type, country, branch id, language, version and
 * change-notice text; all its fields are mutable and nullable.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AMSNoticeInfoResponseBean(
  @Json(name = "agrType")
  var agrType: Int?,
  @Json(name = "country")
  var country: String?,
  @Json(name = "branchId")
  var branchId: Int?,
  @Json(name = "language")
  var language: String?,
  @Json(name = "version")
  var version: Long?,
  @Json(name = "chgNotice")
  var chgNotice: String?
)
