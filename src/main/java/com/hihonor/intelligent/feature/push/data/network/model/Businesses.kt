/*
 * Holds one business entry whose only field, messageSource, defaults to null.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Businesses(
    @Json(name = "messageSource")
    val messageSource: String? = null
)
