/*
 * Request body carrying one required session id, serialized by Moshi.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyAiSummaryDetailParam(
    val sessionId: String,
)
