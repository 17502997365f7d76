/*
 * Carries the nullable boolean read from a JSON response's "result" field.
 */
package com.hihonor.intelligent.feature.welcome.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WelcomePageVerifyJson(
    @Json(name = "result")
    val result: Boolean?
)
