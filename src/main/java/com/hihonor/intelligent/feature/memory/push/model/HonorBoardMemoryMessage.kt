/*
 * Moshi model of the memory message nested in a push: dt, type and sessionId are required, while
 * preTaskResult and userId may be null.
 */
package com.hihonor.intelligent.feature.memory.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HonorBoardMemoryMessage(
    @Json(name = "dt")
    val dt: String,
    @Json(name = "preTaskResult")
    val preTaskResult: String?,
    @Json(name = "type")
    val type: String,
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "sessionId")
    val sessionId: String,
)
