/*
 * Response envelope whose status code, message, pipeline number and payload are all optional and
 * default to null, with the payload typed by T.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ResponsePipelineData<T>(
  @Json(name = "statusCode") public val statusCode: Int? = null,
  @Json(name = "statusMessage") public val statusMessage: String? = null,
  @Json(name = "pipelineNum") public val pipelineNum: Int? = null,
  @Json(name = "data") public val `data`: DataJson<T>? = null,
)
