/*
 * Holds a single nullable phone number string that is read from or written to JSON.
 */
package com.hihonor.servicecore.account.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneNumber(
    @field:Json(name = "phoneNumber") val phoneNumber: String?
)
