/*
 * Moshi model of the push payload; every field is nullable, and message holds the nested memory
 * message that LoginGatedHandler forwards.
 */
package com.hihonor.intelligent.feature.memory.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "batchId")
    val batchId: String?,
    @Json(name = "message")
    val message: HonorBoardMemoryMessage?,
    @Json(name = "messageSource")
    val messageSource: String?,
    @Json(name = "reportInfo")
    val reportInfo: String?,
)
