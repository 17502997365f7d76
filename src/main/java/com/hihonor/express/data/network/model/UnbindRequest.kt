/*
 * JSON model holding one optional phone number, defaulting to null, under the key phoneNumber.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnbindRequest(
    @Json(name = "phoneNumber")
    val phoneNumber: String? = null,
)
