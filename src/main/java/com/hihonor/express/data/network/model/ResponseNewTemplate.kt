/*
 * Generic response envelope whose payload type T is chosen by the caller, paired with a code, an
 * error code and an error description.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseNewTemplate<T>(
    @Json(name = "code")
    val code: String?,
    @Json(name = "data")
    val data: T?,
    @Json(name = "errorCode")
    val errorCode: String?,
    @Json(name = "errorDesc")
    val errorDesc: String?
)
