/*
 * Value carrying an optional phoneNumber that defaults to null when omitted.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpressQuickBindPhone(
    @Json(name = "phoneNumber")
    val phoneNumber: String? = null
)
