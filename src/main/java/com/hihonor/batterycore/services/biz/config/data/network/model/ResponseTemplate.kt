/*
 * Server reply envelope of a typed payload, message and code, all nullable and serialized by
 * ResponseTemplateJsonAdapter.
 */
package com.hihonor.batterycore.services.biz.config.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTemplate<T>(
    @Json(name = "data") val data: T?,
    @Json(name = "cnMessage") val cnMessage: String?,
    @Json(name = "code") val code: String?
)
