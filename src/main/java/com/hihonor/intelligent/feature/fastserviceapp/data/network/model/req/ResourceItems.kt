/*
 * Request model for one resource entry with four optional strings, each defaulting to null so any
 * subset may be sent; ResourceItemsJsonAdapter reads and writes it.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceItems(
  @Json(name = "resourceId")
  val resourceId: String?  = null,
  @Json(name = "algoTraceId")
  val algoTraceId: String? = null,
  @Json(name = "algoId")
  val algoId: String? = null,
  @Json(name = "algoGroupId")
  val algoGroupId: String? = null
)
