/*
 * Request body with a strategy name and a list of pipeline entries; both are required and
 * non-null.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
  data class MineRequestParam(
    @param:Json(name = "strategy")
    val strategy: String,
    @param:Json(name = "requestPipeline")
    val requestPipeline: List<RequestPipelineData>
  )
