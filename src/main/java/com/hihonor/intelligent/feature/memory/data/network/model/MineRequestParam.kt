/*
 * Moshi request body with a strategy string and a list of pipeline entries, both non-null.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MineRequestParam(
    @Json(name ="strategy")
    val strategy : String,
    @Json(name ="requestPipeline")
    val requestPipeline : List<RequestPipelineData>
)
