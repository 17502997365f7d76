/*
 * Holds an optional list of CpLinkBean rights links that stays null unless JSON supplies it.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * cp权益链接
 * @property rightsLink List<CpLinkBean>?
 */
@JsonClass(generateAdapter = true)
class RightsInfoJson {
  @Json(name = "rightsLink")
  var rightsLink: List<CpLinkBean>? = null
}
