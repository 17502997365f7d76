/*
 * Wraps a server response: a payload of any type T, plus a message, a code and a success flag, all
 * nullable.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountResponseTemplate<T>(
    @field:Json(name = "data") val data: T?,
    @field:Json(name = "cnMessage") val cnMessage: String?,
    @field:Json(name = "code") val code: String?,
    @field:Json(name = "success") val success: Boolean?
)
