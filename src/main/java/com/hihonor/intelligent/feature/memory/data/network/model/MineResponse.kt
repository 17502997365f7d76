/*
 * Holds an optional list of pipeline results typed by T, which is null when absent.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MineResponse<T>(
    @Json(name ="responsePipeline")
    val responsePipeline : List<ResponsePipelineData<T>>? = null
)
