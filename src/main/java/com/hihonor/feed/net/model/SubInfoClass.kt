/*
 * Holds an optional integer and an optional list of integers, and both default to null when
 * absent.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubInfoClass(
    @Json(name = "parentInfoClass") val parentInfoClass: Int? = null,
    @Json(name = "infoClasses") val infoClasses: List<Int>? = null,
)
