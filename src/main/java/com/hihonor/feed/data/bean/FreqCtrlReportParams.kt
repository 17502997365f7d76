/*
 * Holds mutable type and value strings plus an optional list of extra entries, all read and
 * written through Moshi.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlReportParams(
    @Json(name = "type")
    var type: String?,

    @Json(name = "value")
    var value: String?,

    @Json(name = "extra")
    val extra: List<FreqCtrlReportExtraParams>?
)
