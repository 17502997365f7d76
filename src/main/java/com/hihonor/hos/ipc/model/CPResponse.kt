/*
 * Generic JSON envelope: required code, optional message, and a typed payload that defaults to
 * null.
 */
package com.hihonor.hos.ipc.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CPResponse<T>(
    @Json(name = "code")
    val code: Int,
    @Json(name = "message")
    val message: String?,
    @Json(name = "data")
    val data: T? = null
)
