package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

/**
 * No property has a default, so its adapter always calls the constructor directly.
 */
@JsonClass(generateAdapter = true)
  data class LocInfo(
        @Json(name = "locIndex")
       val locIndex: Int?
   )
