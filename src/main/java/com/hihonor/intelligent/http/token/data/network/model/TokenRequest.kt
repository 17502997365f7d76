/*
 * Request body for a token call; every field is nullable and defaults to null, so keys missing
 * from the JSON stay null.
 */
package com.hihonor.intelligent.http.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokenRequest(
    @Json(name = "certificateChain")
    val certificateChain: String? = null,

    @Json(name = "signAlgType")
    val signAlgType: Int? = null,

    @Json(name = "pubKey")
    val pubKey: String? = null,

    @Json(name = "authCode")
    val authCode: String? = null,

    @Json(name = "version")
    val version: Int? = null
)
