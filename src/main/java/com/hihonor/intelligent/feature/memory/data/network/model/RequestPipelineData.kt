/*
 * Request envelope pairing a required apiCode string with an optional body of any type, defaulting
 * to null.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RequestPipelineData(
    @Json(name = "apiCode") public val apiCode: String,
    @Json(name = "body") public var body: Any? = null,
)
