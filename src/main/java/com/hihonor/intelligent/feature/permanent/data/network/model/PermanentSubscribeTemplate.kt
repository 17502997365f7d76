/*
 * Holds a response with a code, a message and a success flag; all three are required and non-null,
 * so its adapter fails when any is missing.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSubscribeTemplate(
    @Json(name = "code")
    val code: String,
    @Json(name = "cnMessage")
    val cnMessage: String,
    @Json(name = "success")
    val success: Boolean
)
