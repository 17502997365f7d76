/*
 * Holds the JSON request body: an optional certificate chain string and an optional error message.
 */
package com.hihonor.express.token.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceTokenRequest(

    @Json(name = "cerChain")
    val cerChain: String? = null,

    @Json(name = "errorMsg")
    val errorMsg: String? = null
)
