package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response after refreshing a token.
 *
 */
@JsonClass(generateAdapter = true)
internal data class RenewalTokenResponse(
    @Json(name = "loginToken")
    val loginToken: String?,
)
