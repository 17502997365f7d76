/*
 * Holds the JSON "code" field, read into errorCode by Moshi's generated adapter.
 */
package com.hihonor.servicecore.network.token.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CodeData(
    @Json(name = "code")
    var errorCode: String?
)
