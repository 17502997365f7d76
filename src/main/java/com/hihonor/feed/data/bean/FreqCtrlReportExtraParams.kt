/*
 * Holds a non-null target string and a nullable params string, and is serialized by a generated
 * Moshi adapter.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlReportExtraParams(
    @Json(name = "target")
    val target: String,

    @Json(name = "params")
    val params: String?
)
