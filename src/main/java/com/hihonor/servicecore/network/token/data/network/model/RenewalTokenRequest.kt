package com.hihonor.servicecore.network.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request for refreshing a token.
 */
@JsonClass(generateAdapter = true)
internal data class RenewalTokenRequest(
    @Json(name = "rtModel")
    val rtModel: Boolean = false,
)
