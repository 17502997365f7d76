/*
 * JSON model of phone number, verification code and operate type; only phoneNumber must be passed
 * to the constructor.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyAndBandRequest(
    @Json(name = "phoneNumber")
    val phoneNumber: String?,

    @Json(name = "verificationCode")
    val verificationCode: String? = null,

    @Json(name = "operateType")
    val operateType: String? = null,
)
