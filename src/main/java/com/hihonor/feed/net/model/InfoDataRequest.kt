package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Reports that the content of an info came back empty; status defaults to "1".
 */
@JsonClass(generateAdapter = true)
data class InfoDataRequest(
    @Json(name = "honorInfoId") val honorInfoId: String,
    @Json(name = "status") val status: String = "1"
) : BaseRequest()
