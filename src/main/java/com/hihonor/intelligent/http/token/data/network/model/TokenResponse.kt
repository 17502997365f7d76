/*
 * Token response body with a nullable token and random key, neither with a default.
 */
package com.hihonor.intelligent.http.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenResponse(
    @Json(name = "token")
    val token: String?,
    @Json(name = "randomKey")
    val randomKey: String?
)
