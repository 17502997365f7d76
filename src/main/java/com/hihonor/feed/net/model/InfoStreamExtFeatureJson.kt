/*
 * Moshi-serialized holder for an enterTab value that may be null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoStreamExtFeatureJson(
    @Json(name = "enterTab")
    val enterTab: String?
)
