/*
 * Generic reply envelope holding a payload of type T plus a message, code and success flag, all
 * nullable so missing keys read as null.
 */
package com.hihonor.servicecore.taskeventreport.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ResponseTemplate<T>(
    @Json(name = "data")
    val data: T?,
    @Json(name = "cnMessage")
    val cnMessage: String?,
    @Json(name = "code")
    val code: String?,
    @Json(name = "success")
    val success: Boolean?
)
