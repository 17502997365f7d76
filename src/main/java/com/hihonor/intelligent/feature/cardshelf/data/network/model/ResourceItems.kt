/*
 * Holds one resource reference with its algorithm trace and id; any field missing from the JSON
 * stays null.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ResourceItems(
  @Json(name = "resourceId")
  public val resourceId: String? = null,
  @Json(name = "algoTraceId")
  public val algoTraceId: String? = null,
  @Json(name = "algoId")
  public val algoId: String? = null,
)
