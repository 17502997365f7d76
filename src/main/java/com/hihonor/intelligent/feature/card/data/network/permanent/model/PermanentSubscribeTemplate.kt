/*
 * Models a response with a code, a message string and a success flag; all three are non-nullable
 * and have no defaults.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentSubscribeTemplate(
    @Json(name = "code") val code: String,
    @Json(name = "cnMessage") val cnMessage: String,
    @Json(name = "success") val success: Boolean
)
