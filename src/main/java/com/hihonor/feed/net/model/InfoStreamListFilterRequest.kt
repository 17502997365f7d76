/*
 * Moshi-serialized request with an optional infoClass filter that defaults to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoStreamListFilterRequest(
    @Json(name = "infoClass")
    val infoClass: InfoClassRequest? = null
)
