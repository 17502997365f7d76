/*
 * Response wrapper holding an optional list of typed pipeline results, null when the reply omits
 * it.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MineResponse<T>(
    @param:Json(name = "responsePipeline")
    val responsePipeline: List<ResponsePipelineData<T>>? = null
)
