/*
 * Holds a push payload: a nested InnerMessage plus source and report strings, each nullable and
 * with no default values.
 */
package com.hihonor.intelligent.feature.push.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "message")
    val message: InnerMessage?,

    @Json(name = "messageSource")
    val messageSource: String?,

    @Json(name = "reportInfo")
    val reportInfo: String?
)
