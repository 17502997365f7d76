/*
 * Immutable request body holding one nullable phone number, written under the phoneNumber key.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendVerificationCodeRequest(
    @Json(name = "phoneNumber") val phoneNumber: String?,
)
