/*
 * Wraps a response with an integer code, an optional message and an optional payload of type T
 * that defaults to null.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProviderResponse<T>(
    @Json(name = "code") val code: Int,
    @Json(name = "message") val message: String?,
    @Json(name = "data") val data: T? = null
)
