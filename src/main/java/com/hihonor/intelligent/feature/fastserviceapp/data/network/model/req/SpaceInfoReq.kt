/*
 * Request model carrying one optional space code, null when not set.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoReq(
  @Json(name = "spaceCode")
  val spaceCode: String? = null
)
