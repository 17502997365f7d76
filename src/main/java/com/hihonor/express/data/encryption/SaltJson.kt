/*
 * Moshi model carrying one nullable "salt" string from a JSON object.
 */
package com.hihonor.express.data.encryption

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaltJson(
    @Json(name = "salt")
    var salt: String?
)
