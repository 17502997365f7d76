/*
 * Carries a nullable integer position read from the JSON key "locIndex" by Moshi's generated
 * adapter.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
  data class LocInfo(
        @Json(name = "locIndex")
       val locIndex: Int?
   )
